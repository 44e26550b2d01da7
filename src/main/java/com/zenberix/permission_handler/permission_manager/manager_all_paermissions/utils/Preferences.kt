/*
 * Reads and writes one boolean under the key isFirstTime in the default shared preferences of the
 * given context.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils

import android.content.Context
import android.preference.PreferenceManager

class Preferences {
    companion object {
        fun setFirstTime(mContext: Context, value: Boolean) {
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean("isFirstTime", value).apply()
        }

        /**
         * Defaults to true when the key was never written, so only a stored false makes this
         * report not first time.
         */
        fun getFirst(mContext: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("isFirstTime", true)
        }
    }
}
