/*
 * Robolectric tests of the app-list screens: all apps with its two tiles, installed user apps,
 * system apps, risky apps and low-risk apps. Each list is read as "name package version" strings,
 * sorted wherever the screen's order is not fixed. Tapping a row must store that app in
 * Utils.selectedData and start the details screen with the matching isSystemApp extra. The risky
 * and low-risk screens read the results of home's scan, so their tests build home first.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.Device.CHAT
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.Device.DIALER
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.Device.nextStarted
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities.*
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppListsTest {
    /**
     * This app is one of the user apps, listed under the label Permission Manager with version
     * 1.0.
     */
    private val self = Device.app.packageName

    @Before
    fun setUp() = Device.install()

    /** Each row as "name package version", in the list's order. */
    private fun rows(screen: android.app.Activity, list: Int) = Device.rows(screen.findViewById(list)).map { row ->
        listOf(R.id.appName, R.id.pkgName, R.id.appVersion).joinToString(" ") { row.findViewById<TextView>(it).text }
    }

    /** Taps the row of pkg and returns the details intent it starts. */
    private fun open(screen: android.app.Activity, list: Int, pkg: String): Intent {
        // single fails the test unless exactly one row has this package.
        Device.rows(screen.findViewById(list)).single { it.findViewById<TextView>(R.id.pkgName).text == pkg }
            .performClick()
        // The tap stores its app in the shared selection before the details screen starts.
        assertEquals(pkg, Utils.selectedData!!.packageName)
        return nextStarted(screen)!!.also {
            assertEquals(AppPermissionsDetailsActivity::class.java.name, it.component!!.className)
        }
    }

    @Test
    fun allAppsTilesOpenInstalledAndSystemApps() {
        val allApps = Device.start(AllAppsActivity::class.java)
        allApps.findViewById<View>(R.id.installedApps).performClick()
        assertEquals(UserInstalledAppsActivity::class.java.name, nextStarted(allApps)!!.component!!.className)
        allApps.findViewById<View>(R.id.systemApps).performClick()
        assertEquals(SystemAppsActivity::class.java.name, nextStarted(allApps)!!.component!!.className)
    }

    @Test
    fun installedAppsListsTheUserAppsAndOpensTheirDetails() {
        val installed = Device.start(UserInstalledAppsActivity::class.java)
        // Dialer is left out because it carries FLAG_SYSTEM; this app itself is included.
        assertEquals(
            listOf("Chat $CHAT 2.1", "Files com.example.files ", "Notes com.example.notes ", "Permission Manager $self 1.0"),
            rows(installed, R.id.appsRV).sorted()
        )
        // The default here is true, so the check passes only when the extra is explicitly false.
        assertFalse(open(installed, R.id.appsRV, CHAT).getBooleanExtra("isSystemApp", true))
    }

    @Test
    fun systemAppsListsTheSystemAppsAndOpensTheirDetails() {
        val system = Device.start(SystemAppsActivity::class.java)
        assertEquals(listOf("Dialer $DIALER "), rows(system, R.id.appsRV))
        // The default here is false, so the check passes only when the extra is explicitly true.
        assertTrue(open(system, R.id.appsRV, DIALER).getBooleanExtra("isSystemApp", false))
    }

    @Test
    fun systemAppsShowsNoAppsTextWhenThereAreNone() {
        // Once the only system app is removed, the list has nothing to show.
        shadowOf(Device.app.packageManager).removePackage(DIALER)
        val system = Device.start(SystemAppsActivity::class.java)
        val noApps = system.findViewById<View>(R.id.noAppsFound)
        // The wait is on the text rather than on rows, because an empty list never gets an
        // adapter.
        Device.waitUntil { noApps.visibility == View.VISIBLE }
        assertNull(system.findViewById<RecyclerView>(R.id.appsRV).adapter)
    }

    @Test
    fun riskyAppsListsUserAppsOfContactsSmsTelephoneOrStorageAndUninstallsThem() {
        // The risky and low-risk lists come from home's scan, so home runs first.
        Device.home()
        val risky = Device.start(RiskyAppsActivity::class.java)
        // Chat requests contacts and SMS, and Files requests storage. Notes has only camera,
        // microphone and accounts, so it is not risky, and Dialer is a system app.
        assertEquals(listOf("Chat $CHAT 2.1", "Files com.example.files "), rows(risky, R.id.appsRV).sorted())
        assertFalse(open(risky, R.id.appsRV, CHAT).getBooleanExtra("isSystemApp", true))

        Device.rows(risky.findViewById(R.id.appsRV))[0].findViewById<View>(R.id.uninstallApps).performClick()
        val delete = nextStarted(risky)!!
        assertEquals(Intent.ACTION_DELETE, delete.action)
        // The row order is not fixed, so either package may be the first row.
        assertTrue(delete.dataString in listOf("package:$CHAT", "package:com.example.files"))
    }

    @Test
    fun lowRiskAppsListsTheOtherUserApps() {
        Device.home()
        val lowRisk = Device.start(LowRiskyAppsActivity::class.java)
        // This list holds exactly the user apps that the risky list leaves out.
        assertEquals(
            listOf("Notes com.example.notes ", "Permission Manager $self 1.0"),
            rows(lowRisk, R.id.permissionRecyclerView).sorted()
        )
        assertFalse(open(lowRisk, R.id.permissionRecyclerView, "com.example.notes").getBooleanExtra("isSystemApp", true))
    }
}
