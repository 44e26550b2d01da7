package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.app.Application

/**
 * Created once per process, so the app-open ad manager is registered exactly once.
 */
class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Registers itself for every return of the app to the foreground.
        OpenManager(this)
    }
}
