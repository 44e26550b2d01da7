/*
 * Keeps one boolean flag, stored under the key "ads" in a shared-preferences file named "Ads
 * free", with a setter and a getter.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.AdsPrefUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPref {
    SharedPreferences sharedPreferences;


    public AdsPref(Context context){
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences=context.getSharedPreferences("Ads free",0);
    }

    public void addPrefAds(boolean value){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean("ads",value);
        // apply() updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public boolean getValuePref(){
        // Returns false until addPrefAds has stored a value.
        return sharedPreferences.getBoolean("ads",false);
    }
}
