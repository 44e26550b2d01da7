/*
 * Lists the installed packages that carry the system flag, with a loading animation shown while
 * the list is built. onCreate reads every installed package once, including its permissions, and
 * then calls getApps. getApps runs getData on a background coroutine. getData turns each system
 * package into a PermissionsModel and then switches to the UI thread, where it either attaches a
 * SystemAdapter or shows the empty-state text. The PackageManager, package list and result lists
 * are shared fields, so packageList must be set before getApps starts.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.PermissionListener
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.SystemAdapter
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionsModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SystemAppsActivity : AppCompatActivity() {
    var noAppsTextView: TextView? = null
    var packageList: List<PackageInfo>? = null
    var pm: PackageManager? = null
    var systemAppsRV: RecyclerView? = null
    internal var systemAdapter: SystemAdapter? = null
    /**
     * allApps and allAppsData get the same model object for each system app, but only allAppsData
     * is passed to SystemAdapter.
     */
    var allAppsData = ArrayList<Any>()
    var allApps = ArrayList<Any>()
    var permissionModel: PermissionsModel? = null
    var pkgInfo: MutableList<PackageInfo> = ArrayList<PackageInfo>()
    var appsAvLoading: LottieAnimationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_apps)
        noAppsTextView = findViewById(R.id.noAppsFound)
         appsAvLoading = findViewById(R.id.animation_view)
        noAppsTextView!!.visibility = View.GONE
        appsAvLoading!!.visibility = View.GONE
         pm = packageManager
        // GET_PERMISSIONS makes each PackageInfo include the permissions it requests, and that
        // PackageInfo is stored in the model. This line has to run before getApps, because getData
        // reads packageList with !!.
        packageList = pm!!.getInstalledPackages(PackageManager.GET_PERMISSIONS)
        getApps()

    }

    /**
     * Runs off the main thread. The three lists are cleared first so that a repeated call does not
     * add duplicate entries. Any exception in the loop is logged and ends the method before the UI
     * block is posted, so neither the list nor the empty-state text appears.
     */
    fun getData() {
        try {
            pkgInfo.clear()
            allApps.clear()
            allAppsData.clear()
            for (packageInfo: PackageInfo in packageList!!) {
                if (isSystemApp(packageInfo)) {
                    val appName = pm!!.getApplicationLabel(packageInfo.applicationInfo).toString()

                    val pkgName = packageInfo.packageName

                    if (pkgName != null) {
                        var appVersion = ""

                        try {
                            Log.d("getMyPkg", "getData: 1 $pkgName")
                            // Flags 0 is enough here, since only versionName is read.
                            val versionInfo = packageManager.getPackageInfo(
                                pkgName, 0
                            )
                             // versionName can be null, so it falls back to an empty string. A
                             // failed lookup also leaves the version empty.
                             appVersion = versionInfo.versionName ?: ""
                        } catch (e: PackageManager.NameNotFoundException) {
                            Log.d("getMyPkg", "getData: 2.1 ${e.message}")
                        }

                        var icon = pm!!.getApplicationIcon(packageInfo.applicationInfo)

                        permissionModel = PermissionsModel().apply {
                            // The trim removes leading and trailing spaces and control characters,
                            // so " Settings\n" becomes "Settings".
                            nameOfApp = appName.trim { it <= ' ' }
                            this.pkgName = pkgName.trim { it <= ' ' }
                            this.appVersion = appVersion
                            Log.d("getMyPkg", "getData: 1.1 $appVersion")
                            this.icon = icon
                            this.packageInfo = packageInfo
                            isSystemApp = true
                        }

                        allApps.add(permissionModel!!)
                        allAppsData.add(permissionModel!!)

                        pkgInfo.add(packageInfo)
                    }
                }

            }
            // Views may only be changed on the main thread. This block runs once, after every
            // package has been checked, and picks the list or the empty message based on the final
            // count.
            runOnUiThread {

                if (allAppsData.size > 0) {
                     systemAppsRV = findViewById(R.id.appsRV)
                    systemAppsRV!!.setHasFixedSize(true)
                    systemAppsRV!!.layoutManager = LinearLayoutManager(this)
                    Log.d("sizeOf", "handleMessage: " + allAppsData.size)
                    systemAdapter = SystemAdapter(allAppsData, object : PermissionListener {
                        // The clicked position is not used, so the started screen receives only
                        // isSystemApp set to true.
                        override fun onClick(pos: Int) {
                            startActivity(
                                Intent(
                                    this@SystemAppsActivity,
                                    AppPermissionsDetailsActivity::class.java
                                ).putExtra("isSystemApp", true)
                            )
                        }
                    })
                    systemAppsRV!!.setAdapter(systemAdapter)
                } else {
                    noAppsTextView!!.visibility = View.VISIBLE
                }
            }


        } catch (e: Exception) {
            Log.d("getMyPkg", "getData: 2.2 ${e.message}")
        }
    }

    private fun getApps() {

        // The async block below inherits Dispatchers.IO from this coroutine, so getData runs on a
        // background thread.
        lifecycleScope.launch(Dispatchers.IO) {
                    runOnUiThread { appsAvLoading!!.visibility = View.VISIBLE }
                    val job = async {
                        getData()
                    }
                    // Waits for getData to return and then hides the animation on the main thread.
                    // The animation is hidden even when getData caught an exception.
                    CoroutineScope(Dispatchers.Main).launch {
                        job.await()
                        appsAvLoading!!.visibility = View.GONE
                    }
                }


    }

    /**
     * Tests the FLAG_SYSTEM bit in the application flags, so an app counts as a system app only
     * when that bit is set.
     */
    private fun isSystemApp(packageInfo: PackageInfo) =
        (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
}
