/*
 * Lists installed non-system apps judged low risk: it reads every installed package with its
 * requested permissions, builds a PermissionsModel for each non-system app, and drops any app
 * whose name appears against a Contacts, SMS, Telephone or Storage entry in Utils.permissions.
 * execute() runs the scan in a coroutine on the activity's Main-plus-job context, and getData
 * itself runs on the IO dispatcher. Each app's permissions are also recorded into permClasses
 * through getAllPermissionsData and saveApps. The filtered list goes back through runOnUiThread,
 * either to a LowRiskyAppsAdapter or to the empty-state text. Destroying the activity cancels the
 * job.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.LowRiskyAppsAdapter
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.PermissionListener
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.AllPermissions
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionModelClass
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionsModel
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LowRiskyAppsActivity : AppCompatActivity(), CoroutineScope {

    var appsAvLoading: LottieAnimationView? = null
    var noAppsFound: TextView? = null
    var permissionModelClasses = ArrayList<PermissionModelClass>()
    var pkgInfoList: MutableList<PackageInfo> = ArrayList()
    var appsRV: RecyclerView? = null
    var allApps = ArrayList<Any?>()
    var allAppsData = ArrayList<Any?>()
    /**
     * Filtered result given to the adapter. getData appends to it but never clears it, so each run
     * adds to what earlier runs left.
     */
    var allAppsData1: ArrayList<Any>? = ArrayList()
    var adapter: LowRiskyAppsAdapter? = null
    /**
     * Trimmed app names to exclude, filled from Utils.permissions without duplicates.
     */
    var values = ArrayList<String>()
    /**
     * Reset at the start of each getAllPermissionsData call, so after getData it holds only the
     * last scanned app's records.
     */
    var permClasses = ArrayList<PermissionModelClass>()
    var pm: PackageManager? = null
    var pkgsInfo: List<PackageInfo>? = null
    var permissionsModel: PermissionsModel? = null

    private val job = Job()

    /**
     * Launched coroutines touch views on the main thread, and cancel() in onDestroy stops them
     * through this job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_low_risky_apps)
        pm = packageManager
        // A snapshot taken once on the main thread; getData iterates it rather than querying
        // again.
        pkgsInfo = pm!!.getInstalledPackages(PackageManager.GET_PERMISSIONS)
        noAppsFound = findViewById(R.id.noAppsFound)
        appsAvLoading = findViewById(R.id.animation_view)
        appsAvLoading!!.visibility = View.VISIBLE
        noAppsFound!!.visibility = View.GONE
        appsRV = findViewById(R.id.permissionRecyclerView)
        appsRV!!.setHasFixedSize(true)
        appsRV!!.layoutManager = LinearLayoutManager(applicationContext)
        appsRV!!.setItemViewCacheSize(15)
        appsRV!!.isDrawingCacheEnabled = true
        appsRV!!.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        // Starts the scan only after every view field is assigned, because onPreExecute and
        // getData's UI block dereference them with !!.
        execute()
    }

    private fun getData() {
        try {
            pkgInfoList.clear()
            allApps.clear()
            allAppsData.clear()
            values.clear()
            permissionModelClasses.clear()
            for (i in pkgsInfo!!){
                if (!isSystemApp(i)) {
                    val appName = pm!!.getApplicationLabel(i.applicationInfo).toString()
                    val pkgName = i.packageName
                    var appVersion: String = ""
                    try {
                        // A second lookup just for the version. A null versionName, or a package
                        // removed since the snapshot, gives an empty string.
                        val packageInfo = packageManager.getPackageInfo(pkgName, 0)
                        appVersion = packageInfo.versionName ?: ""
                    } catch (e: PackageManager.NameNotFoundException) {
                        appVersion = ""
                    }
                    val applicationIcon: Drawable = pm!!.getApplicationIcon(i.applicationInfo)
                    permissionsModel = PermissionsModel()
                    // Trimming drops leading and trailing characters up to and including space, so
                    // " Maps\n" becomes "Maps"; the filter below compares these trimmed names.
                    permissionsModel!!.nameOfApp = appName.trim { it <= ' ' }
                    permissionsModel!!.pkgName = pkgName.trim { it <= ' ' }
                    permissionsModel!!.appVersion = appVersion
                    permissionsModel!!.icon = applicationIcon
                    permissionsModel!!.packageInfo = i
                    allApps.add(permissionsModel!!)
                    allAppsData.add(permissionsModel!!)
                    pkgInfoList.add(i)
                    // Fills permClasses with this app's permissions; the returned string is not
                    // used.
                    getAllPermissionsData(appName, pkgName, true, applicationIcon)
                }
            }
            // Apps holding contacts, SMS, telephone or storage permissions are left out
            for (i in 0 until Utils.permissions.size) {
                if (Utils.permissions[i].permission.equals("Contacts", true) ||
                    Utils.permissions[i].permission.equals("SMS", true) ||
                    Utils.permissions[i].permission.equals("Telephone", true) ||
                    Utils.permissions[i].permission.equals("Storage", true)
                ) {
                    // Entries flagged as system apps are skipped, and the rest contribute their
                    // appPermission text, which is matched against app names below.
                    if (!Utils.permissions[i].isSystemApp) {
                        if (!values.contains(Utils.permissions[i].appPermission)) {
                            values.add(Utils.permissions[i].appPermission)
                        }
                    }
                }
            }
            for (i in 0 until allAppsData.size) {
                var single = allAppsData[i]
                // Example: if values holds "Maps", an app whose trimmed name is "Maps" is dropped
                // and every other app is kept. Matching is exact and case-sensitive.
                if (!values.contains((single as PermissionsModel).nameOfApp.trim { it <= ' ' })) {
                    allAppsData1!!.add(single)
                }
            }
            // getData runs on the IO dispatcher, so the view and adapter work is posted to the
            // main thread.
            runOnUiThread {
                if (allAppsData1 != null && allAppsData1!!.size > 0) {
                    appsAvLoading!!.visibility = View.GONE
                    adapter =
                        LowRiskyAppsAdapter(allAppsData1!!, object :
                            PermissionListener {
                            override fun onClick(pos: Int) {
                                startActivity(
                                    Intent(
                                        this@LowRiskyAppsActivity,
                                        AppPermissionsDetailsActivity::class.java
                                    ).putExtra("isSystemApp", false)

                                )
                            }
                        })
                    // Stable IDs must be set before setAdapter, since RecyclerView refuses to
                    // change this once the adapter has registered observers.
                    adapter!!.setHasStableIds(true)
                    appsRV!!.setAdapter(adapter)
                }else{
                    // Reached when there are no non-system apps or all were filtered out;
                    // onPostExecute hides the animation.
                    noAppsFound!!.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            // Any failure skips the UI block, so neither the list nor the empty-state text
            // appears, though onPostExecute still hides the animation.
            e.printStackTrace()
        }

    }


    private fun getAllPermissionsData(
        appName: String,
        packageName: String,
        systemApp: Boolean,
        icon: Drawable
    ): String {
        permClasses.clear()
        val result = StringBuilder()
        try {
            // An app that requests no permissions has a null requestedPermissions, so reading its
            // size throws; the outer catch absorbs this and the app adds no records.
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            for (o in 0 until info.requestedPermissions.size) {
                val permission = info.requestedPermissions[o]
                try {
                    // An empty array skips the permission; otherwise its first element becomes the
                    // stored permission name.
                    val splitData = AllPermissions.getData(this, permission)
                    if (splitData.size != 0) {
                        val name = splitData[0]
                        // Both checks use Utils.pkManager, not the activity's pm.
                        val isDangerous = isDangerous(permission, Utils.pkManager)
                        val isGranted =
                            Utils.pkManager!!.checkPermission(
                                permission,
                                info.packageName
                            ) == PackageManager.PERMISSION_GRANTED
                        saveApps(
                            info,
                            appName,
                            name,
                            packageName,
                            isDangerous,
                            isGranted,
                            systemApp,
                            icon
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // An exception on one permission ends the scan for this app. Its remaining
                    // permissions are skipped, not just the failing one.
                    return result.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result.toString()
    }


    private fun isSystemApp(pkgInfo: PackageInfo): Boolean {
        // and binds tighter than !=, so the FLAG_SYSTEM mask is applied before the comparison with
        // zero.
        return pkgInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
    }


    private fun isDangerous(permission: String, packageManager: PackageManager?): Boolean {
        // A permission the system does not define counts as not dangerous. Only the base bits of
        // the protection level count.
        val permissionInfo = try {
            packageManager!!.getPermissionInfo(permission, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // Example: a dangerous level combined with extra flag bits masks back to dangerous and
        // returns true, while normal or signature levels return false.
        return (permissionInfo.protectionLevel and PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
    }


    /**
     * appPermission receives the app's name from getAllPermissionsData, and permission receives
     * the name taken from AllPermissions.
     */
    private fun saveApps(
        packageInfo: PackageInfo,
        appPermission: String,
        permission: String,
        pkgName: String,
        dangerous: Boolean,
        permissionGranted: Boolean,
        systemApp: Boolean,
        icon: Drawable
    ) {
        val pmc = PermissionModelClass()
        pmc.appPermission = appPermission
        pmc.permission = permission
        pmc.pkgName = pkgName
        pmc.isDangerous = dangerous
        pmc.isPermissionGranted = permissionGranted
        pmc.isSystemApp = systemApp
        pmc.packageInfo = packageInfo
        pmc.icon = icon
        permClasses.add(pmc)
    }

    fun cancel() {
        // getData has no suspension points, so a scan already running keeps going until it
        // returns.
        job.cancel()
    }

    fun execute(): Job {


        // The three steps run in order in one coroutine, and onPostExecute waits until
        // doInBackground has returned.
        return launch {

            onPreExecute()

            val result = doInBackground()

            onPostExecute(result)

        }

    }


    private suspend fun doInBackground(): String = withContext(Dispatchers.IO) {

        getData()

        // A fixed value; onPostExecute does not read it.
        return@withContext "SomeResult"
    }

    private fun onPreExecute() {

        // Repeats onCreate's setting so that any later execute() call shows the animation again.
        appsAvLoading!!.visibility = View.VISIBLE

    }

    private fun onPostExecute(result: String) {

        appsAvLoading!!.visibility = View.GONE

    }

    override fun onDestroy() {
        super.onDestroy()
        // Ties the scan coroutine to the activity's lifetime.
        cancel()
    }


}
