/*
 * Robolectric tests of the per-app details screen. The screen reads the chosen app from
 * Utils.selectedData and reads the isSystemApp extra from its intent. The tests check the header
 * fields and the permission list, which has one row per group with its switch state and danger
 * marker. They also check the confirmation dialog that leads to the system's app settings, and the
 * uninstall flow with its delayed finish. Device supplies every package, so the expected rows
 * follow from Device's install lists.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.Manifest.permission.*
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.Device.CHAT
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.Device.DIALER
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.Device.nextStarted
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities.AppPermissionsDetailsActivity
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppDetailsTest {
    @Before
    fun setUp() = Device.install()

    private fun details(pkg: String, isSystemApp: Boolean = false): Activity {
        // The screen takes its app from this shared field, so the field must be set before the
        // activity is built.
        Utils.selectedData = Device.packageInfo(pkg)
        return Device.start(
            AppPermissionsDetailsActivity::class.java,
            Intent(Device.app, AppPermissionsDetailsActivity::class.java).putExtra("isSystemApp", isSystemApp)
        )
    }

    @Test
    fun detailsShowOneRowPerGroupAndASwitchOpensTheAppSettings() {
        val chat = details(CHAT)
        assertEquals("Chat", chat.findViewById<TextView>(R.id.appName).text)
        // Chat is the only package with a version name, 2.1, which is joined to the label with no
        // space.
        assertEquals("Version:2.1", chat.findViewById<TextView>(R.id.appVersion).text)
        assertNotNull(chat.findViewById<android.widget.ImageView>(R.id.appIcon).drawable)
        assertEquals(View.GONE, chat.findViewById<View>(R.id.noAppsFound).visibility)
        val rows = Device.rows(chat.findViewById(R.id.permision_recycler_view))
        // Location is shown once, with the state of the first of Chat's two location permissions.
        assertEquals(listOf("Camera true", "Contacts true", "Location false", "SMS false"), rows.map {
            "${it.findViewById<TextView>(R.id.permissionName).text} ${it.findViewById<SwitchCompat>(R.id.permissionSwitch).isChecked}"
        })
        // Every row is marked because Device registers each of these permissions as
        // PROTECTION_DANGEROUS; Camera's extra instant flag does not change that.
        assertTrue(rows.all { it.findViewById<View>(R.id.isDangerous).visibility == View.VISIBLE })
        assertNotNull(rows[0].findViewById<View>(R.id.appIcon).background)

        // Clicking the first row's switch opens a dialog; its Ok button starts the settings page
        // for Chat and closes the dialog.
        rows[0].findViewById<View>(R.id.permissionSwitch).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Cancel", dialog.findViewById<Button>(R.id.noBtn).text)
        dialog.findViewById<Button>(R.id.yesBtn).apply { assertEquals("Ok", text) }.performClick()
        val settings = nextStarted(chat)!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:$CHAT", settings.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aGroupedPermissionThatThePlatformDoesNotDefineLeavesTheOthersListed() {
        // This platform defines no BODY_SENSORS; Fit requests it before Camera, and has no version name.
        Device.install("com.example.fit", "Fit", 0, BODY_SENSORS to false, CAMERA to true)
        // Home's scan fills Utils.permissions, which the next assertion reads.
        Device.home()
        assertEquals(listOf("Body Sensors false", "Camera true"),
            Utils.permissions.filter { it.appPermission == "Fit" }.map { "${it.permission} ${it.isDangerous}" })
        val fit = details("com.example.fit")
        // With a null version name, only the label is shown.
        assertEquals("Version:", fit.findViewById<TextView>(R.id.appVersion).text)
        assertEquals(listOf("Body Sensors false", "Camera true"), Device.rows(fit.findViewById(R.id.permision_recycler_view)).map {
            "${it.findViewById<TextView>(R.id.permissionName).text} ${it.findViewById<View>(R.id.isDangerous).visibility == View.VISIBLE}"
        })
    }

    @Test
    fun uninstallAsksTheSystemAndLeavesAfterThreeSeconds() {
        val chat = details(CHAT)
        chat.findViewById<View>(R.id.uninstallApp).performClick()
        val delete = nextStarted(chat)!!
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals("package:$CHAT", delete.dataString)
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        // The progress message names the app by its label.
        assertEquals("Uninstalling Chat", shadowOf(progress).message)
        assertFalse(chat.isFinishing)
        // Advancing the main looper's clock by three seconds runs the delayed finish; until then
        // the activity stays open.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(chat.isFinishing)
    }

    @Test
    fun uninstallIsHiddenForSystemAppsAndForThisApp() {
        // Dialer carries FLAG_SYSTEM and is opened with the isSystemApp extra set to true.
        assertEquals(View.GONE, details(DIALER, isSystemApp = true).findViewById<View>(R.id.uninstallApp).visibility)
        // This app requests no permission of a group either, so its list shows the no-results text.
        val self = details(Device.app.packageName)
        assertEquals(View.GONE, self.findViewById<View>(R.id.uninstallApp).visibility)
        // The screen shows the no-results text because none of this app's permissions maps to a
        // group.
        assertEquals(View.VISIBLE, self.findViewById<View>(R.id.noAppsFound).visibility)
    }
}
