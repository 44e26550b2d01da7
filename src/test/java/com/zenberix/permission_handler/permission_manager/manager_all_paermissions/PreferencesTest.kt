/*
 * Checks the first-run flag in `Preferences` on a fresh app: `getFirst` reads true before anything
 * is stored, and after `setFirstTime(false)` it reads false.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Preferences
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    @Test
    fun firstRunFlagHoldsUntilCleared() {
        assertTrue(Preferences.getFirst(Device.app))
        Preferences.setFirstTime(Device.app, false)
        assertFalse(Preferences.getFirst(Device.app))
    }
}
