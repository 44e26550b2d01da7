/*
 * Robolectric tests of the home screen and the screens it opens. Each test starts from
 * `Device.install()` and drives activities through `Device` helpers. Results are read from two
 * places: `Utils.permissions`, the shared list the permission scan fills, and `nextStarted`, which
 * gives the intent an activity launched. The tests cover what one scan records, which screen each
 * tile opens, the leave dialog, repeated returns to home, and a rescan after a grant changes.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.Manifest.permission.*
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.Device.CHAT
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.Device.nextStarted
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities.*
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() = Device.install()

    @Test
    fun scanRecordsEachGroupedPermissionWithItsDangerGrantAndSystemFlag() {
        Device.home()
        // Each record joins six fields into one comma-separated string, and the list is sorted
        // before comparing, so the order in which the scan adds records does not matter.
        val records = Utils.permissions.map {
            listOf(it.appPermission, it.permission, it.pkgName, it.isDangerous, it.isPermissionGranted, it.isSystemApp)
                .joinToString()
        }
        // Chat's own permission is left out and the rest of its permissions still count; Camera is
        // dangerous although its level carries an extra flag; Accounts is normal here.
        assertEquals(listOf(
            "Chat, Camera, com.example.chat, true, true, false",
            "Chat, Contacts, com.example.chat, true, true, false",
            "Chat, Location, com.example.chat, true, false, false",
            "Chat, Location, com.example.chat, true, true, false",
            "Chat, SMS, com.example.chat, true, false, false",
            "Dialer, Camera, com.android.dialer, true, true, true",
            "Dialer, Telephone, com.android.dialer, true, true, true",
            "Files, Storage, com.example.files, true, true, false",
            "Notes, Accounts, com.example.notes, false, true, false",
            "Notes, Camera, com.example.notes, true, false, false",
            "Notes, Microphone, com.example.notes, true, true, false",
        ), records.sorted())
    }

    @Test
    fun tilesOpenTheirScreensAndBackOpensLeaving() {
        val home = Device.home().get()
        val adsFree = home.findViewById<View>(R.id.ads_free)
        assertEquals(View.VISIBLE, adsFree.visibility)
        // A non-null animation on the ads-free view is taken as proof that it blinks.
        assertNotNull("the ads-free icon blinks", adsFree.animation)
        val screens = mapOf(
            R.id.allApps to AllAppsActivity::class.java,
            R.id.permissions to AllPermissionsActivity::class.java,
            R.id.riskyPermissions to RiskyAppsActivity::class.java,
            R.id.lowRiskyPermissions to LowRiskyAppsActivity::class.java,
            R.id.ads_free to InAppPurchaseActivity::class.java,
        )
        // Each click is checked against `nextStarted` before the next click, so a tile that opened
        // the wrong screen fails at that tile.
        for ((tile, screen) in screens) {
            home.findViewById<View>(tile).performClick()
            assertEquals(screen.name, nextStarted(home)!!.component!!.className)
        }
        // Back on home does not finish it; it opens `BackActivity` and home stays alive.
        home.onBackPressed()
        assertEquals(BackActivity::class.java.name, nextStarted(home)!!.component!!.className)
        assertFalse(home.isFinishing)
    }

    @Test
    fun leavingQuitsOrStays() {
        // Both the yes and no buttons are expected to finish `BackActivity`.
        for (button in listOf(R.id.yesBtn, R.id.noBtn)) {
            val back = Device.start(BackActivity::class.java)
            back.findViewById<View>(button).performClick()
            assertTrue(back.isFinishing)
        }
    }

    @Test
    fun quickReturnsToHomeKeepOneRecordPerPermission() {
        // Enough apps that a scan still runs when the next return starts another.
        repeat(50) { Device.install("com.example.app$it", "App $it", 0, CAMERA to true) }
        val home = Device.home()
        val records = Utils.permissions.size
        // Three pause and resume cycles run before waiting, so a resume can start a scan while an
        // earlier one is still running. The size must still equal what a single scan produced, so
        // no records may be added twice.
        repeat(3) { home.pause().resume() }
        Device.waitForScan(home.get())
        assertEquals(records, Utils.permissions.size)
    }

    @Test
    fun rescanAfterRevokeShowsTheNewState() {
        val home = Device.home()
        // Installing Chat again with CAMERA not granted changes its state after the first scan, so
        // only a rescan on resume can show it.
        Device.install(CHAT, "Chat", 0, CAMERA to false, READ_CONTACTS to true)
        home.pause().resume()
        Device.waitForScan(home.get())
        val groups = Device.start(AllPermissionsActivity::class.java)
        groups.findViewById<View>(R.id.cameraPermission).performClick()
        // The details screen is started with the exact intent the groups screen launched for the
        // camera tile.
        val cameraApps = Device.start(PermissionsDetailsActivity::class.java, nextStarted(groups))
        // `single` fails if no row, or more than one row, is labeled Chat.
        val chat = Device.rows(cameraApps.findViewById<RecyclerView>(R.id.permissionRecyclerView))
            .single { it.findViewById<android.widget.TextView>(R.id.permissionName).text == "Chat" }
        assertFalse(chat.findViewById<SwitchCompat>(R.id.permissionSwitch).isChecked)
    }
}
