/*
 * Lists installed non-system apps that hold contacts, SMS, telephone or storage permissions, and
 * lets the user open a details screen or start uninstalling one. onCreate loads the installed
 * packages with their permissions, sets up the list view and calls getApps. getApps runs getData
 * off the main thread. getData builds one PermissionsModel per non-system app and picks the apps
 * whose names appear among qualifying entries in Utils.permissions. It then hands that selection
 * to RiskyAppsAdapter on the UI thread. The fields are shared state that getData rebuilds on each
 * run.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.RiskyAppsAdapter
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.RiskyAppsListener
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.AllPermissions
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionModelClass
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionsModel
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RiskyAppsActivity : AppCompatActivity() {

    var riskyAppsRV: RecyclerView? = null
    var noAppsTV: TextView? = null
    var avLoadingView: LottieAnimationView? = null
    var permissionModel: PermissionsModel? = null
    var permissionModelClass = ArrayList<PermissionModelClass>()
    var packageList: List<PackageInfo>? = null
    var pkgsInfo: MutableList<PackageInfo> = ArrayList()
    /**
     * Holds the same PermissionsModel objects as allAppsData; the name filter in getData reads
     * only allAppsData.
     */
    var allApps = arrayListOf<Any>()
    var allAppsData = ArrayList<Any>()
    var pm: PackageManager? = null
    /**
     * App names taken from qualifying Utils.permissions entries, kept without duplicates; an app
     * is listed only if its trimmed name is in here.
     */
    var values = arrayListOf<String>()
    /**
     * Filled by setApps and cleared at the start of each getPermissionsData call, so it holds only
     * the rows of the app processed most recently.
     */
    var permissionModelClasses = arrayListOf<PermissionModelClass>()
    /**
     * The apps shown in the list; getData appends the matching models and the adapter receives
     * this list.
     */
    var appsData: ArrayList<Any>? = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_risky_apps)

        pm = packageManager
        // Snapshot taken once on the main thread; getData later reads it from an IO thread and
        // does not query the package list again.
        packageList = pm!!.getInstalledPackages(PackageManager.GET_PERMISSIONS)

        noAppsTV = findViewById(R.id.noAppsFound)
        avLoadingView = findViewById(R.id.animation_view)
        // The loading animation stays visible and the empty-state text stays hidden until getApps
        // finishes awaiting getData.
        avLoadingView!!.visibility = View.VISIBLE
        noAppsTV!!.visibility = View.GONE
        riskyAppsRV = findViewById(R.id.appsRV)
        riskyAppsRV!!.setHasFixedSize(true)
        riskyAppsRV!!.layoutManager = LinearLayoutManager(applicationContext)
        riskyAppsRV!!.setItemViewCacheSize(15)
        riskyAppsRV!!.isDrawingCacheEnabled = true
        riskyAppsRV!!.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

        getApps()

    }

    internal fun getData() {
        try {
            pkgsInfo.clear()
            allApps.clear()
            allAppsData.clear()
            values.clear()
            permissionModelClass.clear()
            for (pkgInfo in packageList!!) {
                if (!isSystemApps(pkgInfo)) {

                    // The label is trimmed when stored, so the comparison with values further down
                    // uses the trimmed form.
                    val appName = pm!!.getApplicationLabel(pkgInfo.applicationInfo!!).toString()
                    val pkgName = pkgInfo.packageName
                    val appVersion: String =
                        try {
                            // A second lookup made only for versionName; a missing package or a
                            // null version gives an empty string.
                            val pi = packageManager.getPackageInfo(
                                pkgName,
                                0
                            )
                            pi.versionName ?: ""
                        } catch (e: PackageManager.NameNotFoundException) {
                            ""
                        }

                    val icon = pm!!.getApplicationIcon(pkgInfo.applicationInfo!!)
                    permissionModel = PermissionsModel()
                    permissionModel!!.nameOfApp = appName.trim { it <= ' ' }
                    permissionModel!!.pkgName = pkgName.trim { it <= ' ' }
                    permissionModel!!.appVersion = appVersion
                    permissionModel!!.icon = icon
                    permissionModel!!.packageInfo = pkgInfo
                    allApps.add(permissionModel!!)
                    allAppsData.add(permissionModel!!)
                    pkgsInfo.add(pkgInfo)

                    // Records this app's permission rows through setApps; the filter below does
                    // not read them.
                    getPermissionsData(appName, pkgName, icon)
                }
            }

            // Collect the names of user apps that hold contacts, SMS, telephone or storage permissions
            for (j in Utils.permissions.indices) {
                // For example, an entry whose permission is "sms" matches because the comparison
                // ignores case, while "Location" is skipped.
                if (
                    Utils.permissions[j].permission.equals("Contacts", ignoreCase = true) ||
                    Utils.permissions[j].permission.equals("SMS", ignoreCase = true) ||
                    Utils.permissions[j].permission.equals("Telephone", ignoreCase = true) ||
                    Utils.permissions[j].permission.equals("Storage", ignoreCase = true)

                ) {
                    // Entries flagged as system apps are skipped, and a name already in values is
                    // not added again.
                    if (!Utils.permissions[j].isSystemApp && !values.contains((Utils.permissions[j].appPermission))) {
                        values.add(Utils.permissions[j].appPermission)
                    }
                }
            }

            for (x in allAppsData.indices){
                var model = allAppsData[x] as PermissionsModel
                // A label such as " Notes " is stored as "Notes", so it is listed only if values
                // contains exactly "Notes".
                if (values.contains(model.nameOfApp.trim { it <= ' ' })){
                    appsData!!.add(model)
                }
            }

            // getData runs on an IO thread, so the adapter and view changes are posted to the main
            // thread.
            runOnUiThread {
                // An empty selection shows the no-apps text and attaches no adapter; getApps hides
                // the loading animation in both cases.
                if (appsData != null && appsData!!.size > 0) {
                    avLoadingView!!.visibility = View.GONE
                    val data = appsData!!
                    riskyAppsRV!!.adapter = RiskyAppsAdapter(data, object : RiskyAppsListener{
                        override fun onClick(pos: Int) {
                            val i = Intent(this@RiskyAppsActivity,AppPermissionsDetailsActivity::class.java)
                            i.putExtra("isSystemApp",false)
                            startActivity(i)
                        }

                        // pos indexes the same data list the adapter shows, giving the name of the
                        // app being removed.
                        override fun uninstallApp(pos: Int, pkg: String) {
                            uninstallApps(pkg)
                            var progressDialog = ProgressDialog(this@RiskyAppsActivity)
                            progressDialog.setMessage("Uninstalling " + (data[pos] as PermissionsModel).nameOfApp)
                            progressDialog.setCancelable(false)
                        }

                    })
                }
                else{
                    noAppsTV!!.visibility= View.VISIBLE
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getApps() {
        // getApps makes the loading view visible again from the IO coroutine, because this
        // coroutine runs off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            runOnUiThread { avLoadingView!!.visibility = View.VISIBLE }
            // async starts a child of the IO coroutine, so getData runs on an IO thread.
            val myJob = async {
                getData()
            }
            // A separate main-thread coroutine waits for getData and then hides the loading
            // animation. Because getData posts its UI work through runOnUiThread, that work may
            // run after this coroutine does.
            CoroutineScope(Dispatchers.Main).launch {
                myJob.await()
                avLoadingView!!.visibility = View.GONE
            }
        }
    }

    internal fun uninstallApps(pkg: String) {
        val intent = Intent(Intent.ACTION_DELETE)
        // The package: URI tells the system uninstall screen which app to remove; the user still
        // confirms there.
        intent.data = Uri.parse("package:$pkg")
        startActivity(intent)
    }

    private fun getPermissionsData(appName: String, pkgName: String, icon: Drawable): String {
        permissionModelClasses.clear()
        val stringBuilder = StringBuilder()
        try {
            val packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS)
            // An app that requests no permissions gives null here; iterating it throws, the outer
            // catch handles it, and the method returns an empty string.
            val requestedPermissions = packageInfo.requestedPermissions

            for (requestedPermission in requestedPermissions) {
                try {
                    val strings = AllPermissions.getData(this, requestedPermission)

                    // Permissions for which AllPermissions.getData returns an empty list add no
                    // row; otherwise the first element becomes the row's permission text.
                    if (strings.size != 0) {
                        val permission = strings[0]

                        setApps(
                            packageInfo,
                            appName,
                            permission,
                            pkgName,
                            isDangerous(requestedPermission, Utils.pkManager),
                            Utils.pkManager!!.checkPermission(
                                requestedPermission,
                                packageInfo.packageName
                            ) == PackageManager.PERMISSION_GRANTED,
                            true,
                            icon
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // An exception on one permission stops the loop, so the remaining permissions
                    // of this app are not recorded.
                    return stringBuilder.toString()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return stringBuilder.toString()
    }

    private fun isSystemApps(pInfo: PackageInfo): Boolean {
        // Checks only the FLAG_SYSTEM bit, so a preinstalled system app that has been updated is
        // still treated as a system app.
        return pInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
    }

    // A permission the system does not define counts as not dangerous. Only the base bits of the
    // protection level count.
    private fun isDangerous(permissionName: String, pm: PackageManager?): Boolean {
        val permissionInfo = try {
            pm!!.getPermissionInfo(permissionName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // Flag bits above the base are masked off. For example, a level of 0x21 (dangerous plus
        // the development flag) masked with 0xf gives 1, which is PROTECTION_DANGEROUS.
        return (permissionInfo.protectionLevel and PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
    }

    private fun setApps(
        packageInfo: PackageInfo?,
        appName: String,
        permission: String,
        pkgName: String,
        dangerous: Boolean,
        permissionGranted: Boolean,
        systemApp: Boolean,
        icon: Drawable?
    ) {
        // Each call adds one row to permissionModelClasses, and getPermissionsData always passes
        // systemApp as true.
        val pmc = PermissionModelClass()
        pmc.appPermission = appName
        pmc.permission = permission
        pmc.pkgName = pkgName
        pmc.isDangerous = dangerous
        pmc.isPermissionGranted = permissionGranted
        pmc.isSystemApp = systemApp
        pmc.packageInfo = packageInfo
        pmc.icon = icon
        permissionModelClasses.add(pmc)
    }
}
