/*
 * Robolectric tests of the permission-group screens: the two screens of group cards, and the
 * per-group app list that each card opens. A card stores its group name in Utils.nameOfPermission
 * and starts PermissionsDetailsActivity. That screen reads the name and lists, once each, every
 * user app that requests a permission of the group, with its switch and danger marker. The lists
 * come from home's scan, so tests of them build home first.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.view.View
import android.widget.TextView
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
class GroupsTest {
    @Before
    fun setUp() = Device.install()

    private fun groupApps(group: String): PermissionsDetailsActivity {
        // The screen reads this field when it is created, so the field must be set before the
        // screen is built.
        Utils.nameOfPermission = group
        return Device.start(PermissionsDetailsActivity::class.java)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun eachCardOfBothGroupScreensOpensItsGroup() {
        // These are the group names the cards store; the phone card stores "Telephone".
        val cards = mapOf(
            R.id.calendarPermission to "Calendar", R.id.cameraPermission to "Camera",
            R.id.contactsPermission to "Contacts", R.id.accountsPermission to "Accounts",
            R.id.locationPermission to "Location", R.id.microphonePermission to "Microphone",
            R.id.phonePermission to "Telephone", R.id.smsPermission to "SMS",
            R.id.sensorPermission to "Body Sensors", R.id.storagePermission to "Storage",
        )
        // Both screens use the same card ids and the same behaviour, so one loop checks each
        // screen.
        for (screen in listOf(AllPermissionsActivity::class.java, AllPermissionListActivity::class.java)) {
            val groups = Device.start(screen)
            for ((card, group) in cards) {
                groups.findViewById<View>(card).performClick()
                assertEquals(group, Utils.nameOfPermission)
                assertEquals(PermissionsDetailsActivity::class.java.name, nextStarted(groups)!!.component!!.className)
            }
        }
    }

    @Test
    fun groupListsEachUserAppOnceWithItsSwitchAndDangerMarker() {
        Device.home()
        val camera = groupApps("Camera")
        assertEquals("Camera", camera.findViewById<TextView>(R.id.permissionName).text)
        assertNotNull(camera.findViewById<View>(R.id.img).background)
        // Dialer, a system app, is left out.
        val rows = Device.rows(camera.findViewById(R.id.permissionRecyclerView))
        // Both apps are marked because CAMERA is registered as dangerous; Chat's camera is granted
        // and Notes's is not. The rows are sorted because the list order is not fixed.
        assertEquals(listOf("Chat true true", "Notes false true"), rows.map {
            "${it.text(R.id.permissionName)} ${it.findViewById<SwitchCompat>(R.id.permissionSwitch).isChecked} " +
                "${it.findViewById<View>(R.id.isDangerous).visibility == View.VISIBLE}"
        }.sorted())
        // The loading animation is hidden once the list is shown.
        assertEquals(View.GONE, camera.findViewById<View>(R.id.animation_view).visibility)

        // Chat requests two Location permissions and is listed once.
        val location = Device.rows(groupApps("Location").findViewById(R.id.permissionRecyclerView))
        assertEquals(listOf("Chat"), location.map { it.text(R.id.permissionName) })

        val chat = rows.single { it.text(R.id.permissionName) == "Chat" }
        // Clicking a row's switch selects that app and starts its details screen.
        chat.findViewById<View>(R.id.permissionSwitch).performClick()
        assertEquals(CHAT, Utils.selectedData!!.packageName)
        assertEquals(AppPermissionsDetailsActivity::class.java.name, nextStarted(camera)!!.component!!.className)
    }

    @Test
    fun groupWithNoAppsShowsNoAppsText() {
        Device.home()
        // No installed package requests BODY_SENSORS, so this group has no apps.
        val sensors = groupApps("Body Sensors")
        val noApps = sensors.findViewById<View>(R.id.noAppsFound)
        Device.waitUntil { noApps.visibility == View.VISIBLE }
        // An empty group never gets an adapter, so Device.rows, which waits for one, cannot be
        // used here.
        assertNull(sensors.findViewById<RecyclerView>(R.id.permissionRecyclerView).adapter)
    }
}
