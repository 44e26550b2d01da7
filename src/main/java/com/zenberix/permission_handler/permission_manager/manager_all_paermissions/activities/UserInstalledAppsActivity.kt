/*
 * Lists the non-system packages installed on the device, each with its label, version and icon.
 * onCreate reads every installed package, with its requested permissions, into a single snapshot,
 * then calls getApps. getApps runs getData on the IO dispatcher while a Lottie animation plays.
 * getData keeps the packages without the system flag and builds one PermissionsModel for each of
 * them. It then switches to the UI thread and either attaches an InstalledAppsAdapter to the
 * RecyclerView or shows the empty-state text. pkgInfo must be set before getApps runs, because
 * getData reads it with !!.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.InstalledAppsAdapter
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.PermissionListener
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class UserInstalledAppsActivity : AppCompatActivity(){

    var permissionsModel: PermissionsModel? = null
    var installedAppsAdapter : InstalledAppsAdapter?= null
    var appsRV :RecyclerView?= null
    var appsAvLoading : LottieAnimationView? = null


    /**
     * This list goes to the adapter. allApps gets the same model objects in the same order.
     */
    var allAppsData = ArrayList<Any>()

    var allApps = ArrayList<Any>()

    var noAppsFoundTV: TextView?= null

    var pm: PackageManager? = null
    var pkgInfo: List<PackageInfo>?= null

    /**
     * Holds the raw PackageInfo of each kept package, at the same index as its model in
     * allAppsData.
     */
    var pkgInfoData = mutableListOf<PackageInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_installed_apps)


        appsAvLoading = findViewById(R.id.animation_view)
        // Stays hidden until getApps makes it visible.
        appsAvLoading!!.visibility = View.GONE

        pm = packageManager
        // GET_PERMISSIONS makes each PackageInfo carry its requested permissions, and each model
        // keeps that PackageInfo. getData reuses this one snapshot every time it runs.
        pkgInfo = pm!!.getInstalledPackages(PackageManager.GET_PERMISSIONS)




        noAppsFoundTV = findViewById(R.id.noAppsFound)

        noAppsFoundTV!!.visibility = View.GONE

        getApps()
    }


    private fun getData() {
        try {
            // Clearing all three lists first means another run of getData rebuilds them instead of
            // adding duplicates.
            pkgInfoData.clear()
            allApps.clear()
            allAppsData.clear()

            for (packageInfo in pkgInfo!!) {
                // Exclude system apps
                if (!isSystemApp(packageInfo)) {
                    val nameOfApp = pm!!.getApplicationLabel(packageInfo.applicationInfo).toString()
                    val pkgNameOfApp = packageInfo.packageName

                    var versionName = ""
                    try {
                        // Fetched with flags 0 for the version only; the model below gets the
                        // loop's permission-bearing PackageInfo.
                        val versionInfo = packageManager.getPackageInfo(pkgNameOfApp, 0)
                        // versionName may be null, and then an empty string is stored.
                        versionName = versionInfo.versionName ?: ""
                    } catch (e: PackageManager.NameNotFoundException) {
                    }

                    val icon = pm!!.getApplicationIcon(packageInfo.applicationInfo)
                    // Each kept package gets a new model, so when the loop ends the field points
                    // at the last one built.
                    permissionsModel = PermissionsModel()
                    // The trim drops leading and trailing spaces and control characters, so "
                    // Maps\n" becomes "Maps".
                    permissionsModel!!.nameOfApp = nameOfApp.trim { it <= ' ' }
                    permissionsModel!!.pkgName = pkgNameOfApp.trim { it <= ' ' }
                    permissionsModel!!.appVersion = versionName
                    permissionsModel!!.icon = icon
                    permissionsModel!!.packageInfo = packageInfo

                    allApps.add(permissionsModel!!)
                    allAppsData.add(permissionsModel!!)
                    pkgInfoData.add(packageInfo)
                }
            }

            // getData runs on an IO thread, so all view work has to be posted to the main thread.
            runOnUiThread {
                // With no kept packages, the RecyclerView never gets an adapter and the empty text
                // is shown in its place.
                if (allAppsData.size>0) {
                    appsRV = findViewById(R.id.appsRV)
                    appsRV!!.setHasFixedSize(true)
                    appsRV!!.layoutManager = LinearLayoutManager(this)
                    appsRV!!.setItemViewCacheSize(15)
                    appsRV!!.setDrawingCacheEnabled(true)
                    appsRV!!.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
                    installedAppsAdapter = InstalledAppsAdapter(allAppsData, object : PermissionListener {
                        override fun onClick(pos: Int) {
                            // The flag is always false here, because this list only holds packages
                            // without FLAG_SYSTEM.
                            startActivity(
                                Intent(
                                    this@UserInstalledAppsActivity,
                                    AppPermissionsDetailsActivity::class.java
                                )
                                    .putExtra("isSystemApp", false)
                            )
                        }
                    })
                    appsRV!!.adapter = installedAppsAdapter
                } else {
                    noAppsFoundTV!!.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            // A failure is only logged. If it happens before runOnUiThread, neither the list nor
            // the empty text appears.
            e.printStackTrace()
        }

    }

    private fun getApps(){
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { // Launch a coroutine in the IO dispatcher
            // Show loading animation on the main thread
            runOnUiThread { appsAvLoading!!.visibility = View.VISIBLE }
            // Execute the getData() function asynchronously
            val deferredData = async {
                // async inherits the IO dispatcher. getData has already posted its UI block before
                // the deferred completes.
                getData()
            }
            // Hide loading animation in the Main thread
            CoroutineScope(Dispatchers.Main).launch {
                // Wait for data retrieval to complete
                deferredData.await()
                // This runs only after await returns, which means getData has finished.
                appsAvLoading!!.visibility = View.GONE
            }
        }
    }

    private fun isSystemApp(pInfo: PackageInfo): Boolean {
        // Tests the FLAG_SYSTEM bit, so flags of 0x1 count as a system app. Updated system apps
        // also keep this bit set.
        return pInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
    }
}
