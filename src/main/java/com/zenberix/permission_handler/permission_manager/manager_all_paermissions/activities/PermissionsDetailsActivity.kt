/*
 * Shows the apps that use one permission group, chosen by the shared Utils.nameOfPermission, as a
 * list under a header icon. onCreate binds the loading animation and the empty-state text, then
 * findViewsById sets up the RecyclerView and picks the header drawable, and getApps runs getData
 * in a coroutine. getData filters the shared Utils.permissions entries by group name, skipping
 * system apps and repeated appPermission values. It then posts to the UI thread to either attach
 * the adapter or show the no-data text.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.PermissionListener
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.PermissionRecyclerViewAdapter
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionModelClass
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PermissionsDetailsActivity : AppCompatActivity() {

    var appIcon: ImageView? = null
    var permissionName: TextView? = null
    var adapter: PermissionRecyclerViewAdapter? = null
    /**
     * Holds the appPermission strings already added, so each one appears once; it is cleared at
     * the start of getData.
     */
    var values: ArrayList<String> = ArrayList()
    var permissionRV: RecyclerView? = null
    var pm: PackageManager? = null
    /**
     * Rows given to the adapter, in the order they first appear in Utils.permissions.
     */
    var permissionClasses: ArrayList<PermissionModelClass>? = ArrayList()
    var loadingIndicator: LottieAnimationView? = null
    var noDataTV: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_details)
        noDataTV = findViewById(R.id.noAppsFound)
        loadingIndicator = findViewById(R.id.animation_view)
        // The loading animation stays visible and the empty text stays hidden until getData
        // decides which one applies.
        loadingIndicator!!.visibility = View.VISIBLE
        noDataTV!!.visibility = View.GONE
        pm = packageManager

        // Must run before getApps, because the UI block in getData dereferences permissionRV with
        // !!.
        findViewsById()

        getApps()
    }

    private fun findViewsById() {
        permissionRV = findViewById(R.id.permissionRecyclerView)
        permissionRV!!.setHasFixedSize(true)
        permissionRV!!.layoutManager = LinearLayoutManager(applicationContext)
        appIcon = findViewById(R.id.img)
        permissionName = findViewById(R.id.permissionName)
        permissionName!!.text = Utils.nameOfPermission

        //set background according to permission name
        if (Utils.nameOfPermission.equals(getString(R.string.permission_name_calendar), ignoreCase = true)) {
            appIcon!!.setBackgroundResource(R.drawable.calendar)
        }
        if (Utils.nameOfPermission.equals(getString(R.string.permission_name_camera), ignoreCase = true)) {
            appIcon!!.setBackgroundResource(R.drawable.camera)
        }
        if (Utils.nameOfPermission.equals(getString(R.string.permission_name_contacts), ignoreCase = true)) {
            appIcon!!.setBackgroundResource(R.drawable.phone)
        }
        if (Utils.nameOfPermission.equals(getString(R.string.permission_name_accounts), ignoreCase = true)) {
            appIcon!!.setBackgroundResource(R.drawable.phone)
        }
        if (Utils.nameOfPermission.equals(getString(R.string.permission_name_location), ignoreCase = true)) {
            appIcon!!.setBackgroundResource(R.drawable.location)
        }
        if (Utils.nameOfPermission.equals(getString(R.string.permission_name_microphone), ignoreCase = true)) {
            appIcon!!.setBackgroundResource(R.drawable.microphone)
        }
        if (Utils.nameOfPermission.equals(getString(R.string.permission_name_phone), ignoreCase = true)) {
            appIcon!!.setBackgroundResource(R.drawable.phone)
        }
        if (Utils.nameOfPermission.equals(getString(R.string.permission_name_sensors), ignoreCase = true)) {
            appIcon!!.setBackgroundResource(R.drawable.sensor)
        }
        if (Utils.nameOfPermission.equals(getString(R.string.permission_name_sms), ignoreCase = true)) {
            appIcon!!.setBackgroundResource(R.drawable.messages)
        }
        if (Utils.nameOfPermission.equals(getString(R.string.permission_name_storage), ignoreCase = true)) {
            appIcon!!.setBackgroundResource(R.drawable.database)
        }
    }

    fun getData() {
        try {
            values.clear()
            // Example: entries (camera, appA, user), (camera, appA, user) and (Camera, appB,
            // system) yield one row. The second repeats appA, and the third is a system app.
            for (i in Utils.permissions.indices) {
                if (Utils.permissions[i].permission.equals(Utils.nameOfPermission, ignoreCase = true) && !Utils.permissions[i].isSystemApp) {
                    // Rows are deduplicated by appPermission alone, so a later entry with the same
                    // appPermission but other differing fields is dropped.
                    if (!values.contains(Utils.permissions[i].appPermission)) {
                        values.add(Utils.permissions[i].appPermission)
                        permissionClasses!!.add(Utils.permissions[i])
                    }
                }
            }
            // getData runs on the IO dispatcher through getApps, so every view change is posted to
            // the main thread.
            this.runOnUiThread { // This code will always run on the UI thread, therefore is safe to modify UI elements.
                // With no matching rows, only noDataTV is shown here. The loading indicator is
                // then hidden by the completion block in getApps.
                if (permissionClasses != null && permissionClasses!!.size > 0) {
                    loadingIndicator!!.visibility = View.GONE
                    adapter = PermissionRecyclerViewAdapter(this, permissionClasses!!, object:
                        PermissionListener {


                        // pos is not used, and the Intent carries no extras.
                        override fun onClick(pos: Int) {
                            val intent = Intent(
                                this@PermissionsDetailsActivity,
                                AppPermissionsDetailsActivity::class.java
                            )
                            startActivity(intent)
                        }
                    })

                    permissionRV!!.adapter = adapter
                    adapter!!.notifyDataSetChanged()

                } else {
                    noDataTV!!.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            // The exception is printed and swallowed, so the UI block may never run. getApps still
            // hides the loading indicator once getData returns.
            e.printStackTrace()
        }
    }

    private fun getApps() {
        // getData runs as an async child of this IO coroutine. A separate Main-dispatcher scope,
        // not tied to lifecycleScope, awaits it and then hides the indicator.
        lifecycleScope.launch(IO) {
            runOnUiThread { loadingIndicator!!.visibility = View.VISIBLE }
            val job = async { getData() }
            CoroutineScope(Main).launch {
                job.await()
                loadingIndicator!!.visibility = View.GONE
            }
        }
    }


}
