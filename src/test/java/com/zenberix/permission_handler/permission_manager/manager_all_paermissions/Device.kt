package com.zenberix.permission_handler.permission_manager.manager_all_paermissions

import android.Manifest.permission.*
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PermissionInfo
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities.MainActivity
import kotlinx.coroutines.job
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The test device: Robolectric's package manager with three user apps and a system app, each requesting
 * permissions of several groups (some granted), and the platform's infos of those permissions.
 */
object Device {
    const val CHAT = "com.example.chat"
    const val NOTES = "com.example.notes"
    const val FILES = "com.example.files"
    const val DIALER = "com.android.dialer"
    /**
     * A permission that Chat declares, which maps to no group.
     */
    const val SYNC = "com.example.chat.SYNC"

    val app get() = RuntimeEnvironment.getApplication()

    fun install() {
        // Camera carries a flag bit on top of dangerous, and rows still show it as dangerous.
        permission(CAMERA, PermissionInfo.PROTECTION_DANGEROUS or PermissionInfo.PROTECTION_FLAG_INSTANT)
        // BODY_SENSORS gets no info here, which one test relies on.
        for (name in listOf(READ_CONTACTS, SEND_SMS, READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO, CALL_PHONE)) {
            permission(name, PermissionInfo.PROTECTION_DANGEROUS)
        }
        // GET_ACCOUNTS is not dangerous on this device.
        permission(GET_ACCOUNTS, PermissionInfo.PROTECTION_NORMAL or PermissionInfo.PROTECTION_FLAG_APPOP)
        // Chat's own permission belongs to no group and stands before the ones that do.
        install(CHAT, "Chat", 0, SYNC to true, CAMERA to true, READ_CONTACTS to true,
            ACCESS_FINE_LOCATION to false, ACCESS_COARSE_LOCATION to true, SEND_SMS to false)
        install(NOTES, "Notes", 0, CAMERA to false, RECORD_AUDIO to true, GET_ACCOUNTS to true)
        install(FILES, "Files", 0, READ_EXTERNAL_STORAGE to true)
        // Dialer is the only system app. It also requests Camera, yet the group lists leave it
        // out.
        install(DIALER, "Dialer", ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP,
            CALL_PHONE to true, CAMERA to true)
    }

    fun permission(name: String, protectionLevel: Int) {
        shadowOf(app.packageManager).addPermissionInfo(PermissionInfo().also {
            it.name = name
            it.protectionLevel = protectionLevel
        })
    }

    /** Installs (or replaces) a package; each pair is a requested permission and whether it is granted. */
    fun install(pkg: String, label: String, flags: Int, vararg permissions: Pair<String, Boolean>): PackageInfo {
        val info = PackageInfo()
        info.packageName = pkg
        // Only Chat declares a version name.
        info.versionName = if (pkg == CHAT) "2.1" else null
        info.applicationInfo = ApplicationInfo().also {
            it.packageName = pkg
            it.name = label
            it.nonLocalizedLabel = label
            it.flags = flags
            it.targetSdkVersion = 34
        }
        info.requestedPermissions = permissions.map { it.first }.toTypedArray()
        // Flags align with requestedPermissions by index. A 0 means requested but not granted.
        info.requestedPermissionsFlags =
            permissions.map { if (it.second) PackageInfo.REQUESTED_PERMISSION_GRANTED else 0 }.toIntArray()
        shadowOf(app.packageManager).installPackage(info)
        return info
    }

    fun packageInfo(pkg: String): PackageInfo = app.packageManager.getPackageInfo(pkg, 0)

    /** Idles the main looper until condition holds, while background work runs on its own threads. */
    fun waitUntil(condition: () -> Boolean) {
        // The ten-second limit makes a scan that never ends fail the test instead of hanging it.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idles before checking, so posted results are delivered first. A condition that is
            // already true still gets one idle pass.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The sleep lets background threads progress between polls.
            Thread.sleep(10)
        }
    }

    /** Starts home from the launcher intent and waits for its scan of the installed packages. */
    fun home(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(
            MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)
        ).setup()
        waitForScan(controller.get())
        return controller
    }

    /**
     * The scan runs as child jobs of home's scope. None left means it has finished or was
     * cancelled.
     */
    fun waitForScan(home: MainActivity) = waitUntil { home.coroutineContext.job.children.none() }

    fun <T : Activity> start(activity: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activity, intent).setup().get()

    /** The rows that a list shows once it has loaded, laid out so that every row is bound. */
    fun rows(list: RecyclerView): List<View> {
        waitUntil { list.adapter != null }
        // measure(0, 0) uses unspecified specs, and the tall layout lets every row be laid out and
        // bound.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Each call consumes one started intent.
     */
    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
