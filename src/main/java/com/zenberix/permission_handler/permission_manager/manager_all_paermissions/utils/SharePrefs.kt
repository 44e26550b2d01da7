/*
 * Writes boolean flags to the private preferences file "Share prefs"; apply saves in the
 * background, so the call returns before the write reaches disk.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils

import android.content.Context
import android.content.SharedPreferences

class SharePrefs(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("Share prefs", Context.MODE_PRIVATE)

    fun addPref(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }
}
