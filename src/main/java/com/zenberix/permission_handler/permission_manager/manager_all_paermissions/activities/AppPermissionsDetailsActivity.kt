/*
 * Lists the permissions an installed app requests, for the package taken from Utils.selectedData,
 * and lets the user open that app's system settings page or start uninstalling it. onCreate binds
 * the views and calls setValues, which fills the header and calls getData. getData maps each
 * requested permission to a label through AllPermissions.getData and checks its danger level and
 * grant state, and saveApps keeps one entry per label in permissionClasses. That list backs a
 * PermissionsAdapter whose row click opens a confirm dialog leading to the settings screen. pm is
 * assigned only when selectedData is non-null, and later steps dereference it with !!.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.PermissionListener
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters.PermissionsAdapter
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.AllPermissions
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionModelClass
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils

class AppPermissionsDetailsActivity: Activity(){

    var noResultTV: TextView? = null
    var appIcon:ImageView? = null
    var appName:TextView? = null
    var appVersion:TextView? = null
    var permissionsRV:RecyclerView? = null
    internal var permissionAdapter: PermissionsAdapter? = null
    /**
     * Cleared at the start of getData and filled by saveApps; values holds the labels already
     * added so that saveApps can skip repeats.
     */
    var permissionClasses: ArrayList<PermissionModelClass>? =ArrayList()
    var values: ArrayList<String> =ArrayList()
    var pkgInfo: PackageInfo? = null
    var pkgName: String? = null
    var isSystemApp:Boolean=false
    var pm: PackageManager? = null
    var uninstallApp:ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_app_permission_details)

        // When selectedData is null, pkgInfo stays null, the first pkgInfo!! in setValues throws,
        // the catch there swallows it, and the screen shows neither a header nor a list.
        Utils.selectedData?.let {
            pkgInfo = it
            pkgName = it.packageName
            pm = packageManager
        }

        // Defaults to false when the extra is absent; it is read only to hide the uninstall
        // button.
        isSystemApp = intent.getBooleanExtra("isSystemApp", false)
        noResultTV = findViewById(R.id.noAppsFound)
        uninstallApp = findViewById(R.id.uninstallApp)
        // Kept hidden until setValues finds that no permission was collected.
        noResultTV!!.visibility = View.GONE
        appIcon = findViewById(R.id.appIcon)
        appName = findViewById(R.id.appName)
        appVersion = findViewById(R.id.appVersion)
        permissionsRV = findViewById(R.id.permision_recycler_view)
        permissionsRV!!.setHasFixedSize(true)
        permissionsRV!!.layoutManager = LinearLayoutManager(applicationContext)
        // setValues must run after every findViewById above, because it dereferences those views
        // with !!.
        setValues()

        // This app cannot uninstall itself
        if (pkgName == packageName) {
            uninstallApp?.visibility = View.GONE
        }

        if (isSystemApp) {
            uninstallApp!!.visibility = View.GONE
        }

        // The listener does nothing when pkgName is null; the label shown in the progress dialog
        // is looked up again from pkgInfo.
        uninstallApp!!.setOnClickListener {
            pkgName?.let { pkg ->
                uninstall(pkg,
                    packageManager.getApplicationLabel(pkgInfo!!.applicationInfo).toString())
            }
        }

    }

    private fun uninstall(pkg:String,name:String) {
        // The data URI "package:<pkg>" tells the system delete prompt which app to remove.
        val intent = Intent(Intent.ACTION_DELETE)
        intent.data = Uri.parse("package:$pkg")
        startActivity(intent)
        val progressDialog: ProgressDialog = ProgressDialog(this)
        progressDialog.setMessage("Uninstalling $name")
        progressDialog.setCancelable(false)
        progressDialog.show()
        // Leave this screen shortly after the system uninstall prompt is shown
        Handler(Looper.getMainLooper()).postDelayed({
            progressDialog.cancel()
            // The activity's back handling runs first, then finish closes the screen.
            super.onBackPressed()
            finish()
        }, 3000)
    }

    /**
     * Any exception from the lookups or the list build is only printed, which leaves the views as
     * far as they were filled.
     */
    private fun setValues() {
        try {
            appName!!.text = packageManager.getApplicationLabel(pkgInfo!!.applicationInfo).toString()
            appIcon!!.setImageDrawable(packageManager.getApplicationIcon(pkgInfo!!.applicationInfo))
            appVersion!!.text = "Version:" + (pkgInfo!!.versionName ?: "")
            getData(packageManager.getApplicationLabel(pkgInfo!!.applicationInfo).toString(), pkgName)
            // An empty list shows noResultTV, for example when none of the requested permissions
            // has a label from AllPermissions.
            if (permissionClasses != null) {
                if (permissionClasses!!.size > 0) {
                    permissionAdapter = PermissionsAdapter(this, permissionClasses!!,object:
                        PermissionListener {
                        override fun onClick(pos:Int) {
                            // saveApps gives every row the same pkgName, so each row opens the
                            // same app settings page.
                            showPermissionDialog(this@AppPermissionsDetailsActivity, permissionClasses!!.get(pos).pkgName)
                        }
                    })

                    permissionsRV!!.adapter = permissionAdapter
                    permissionAdapter!!.notifyDataSetChanged()
                } else {
                    noResultTV!!.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The Ok button tries appSettings and then dismisses the dialog; Cancel only dismisses it.
     */
    fun showPermissionDialog(context: Context?, pkg: String?) {
        val dialog = Dialog(context!!, R.style.TransparentBackground)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.permission_dialog)
        val yesBtn = dialog.findViewById<AppCompatButton>(R.id.yesBtn)
        val noBtn = dialog.findViewById<AppCompatButton>(R.id.noBtn)
        yesBtn.text = "Ok"
        noBtn.text = "Cancel"
        yesBtn.setOnClickListener {
            try {
                appSettings(pkg)
            } catch (e: ActivityNotFoundException) {
                // Catching the missing-activity case lets dismiss below still run.
                e.printStackTrace()
            }
            dialog.dismiss()
        }

        noBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Always returns an empty string, and setValues ignores the result.
     */
    private fun getData(appLabel:String, pkg :String?): String? {
        permissionClasses!!.clear()
        try {
            val pInfo: PackageInfo? = packageManager.getPackageInfo(pkg!!, PackageManager.GET_PERMISSIONS)
            var i = 0
            // requestedPermissions is null for an app that requests no permissions; the resulting
            // exception is caught below and leaves the list empty.
            val permissionCount:Int=pInfo!!.requestedPermissions.size
            while (i < permissionCount) {
                val permission: String = pInfo.requestedPermissions[i]
                val list:List<String> = AllPermissions.getData(this, permission)
                // Only permissions for which AllPermissions returns a non-empty list are kept, and
                // the first element becomes the row's label.
                if (list.size != 0) {
                    val per: String =list[0]
                    val isDanger: Boolean = isDangerous(permission, pm)
                    val enabled = pm!!.checkPermission(
                        permission,
                        pInfo.packageName
                    ) == PackageManager.PERMISSION_GRANTED
                    // The app label is passed as the appPermission argument of saveApps, and
                    // pkgName is used instead of pInfo.packageName.
                    saveApps(appLabel,per, pkgName,isDanger,enabled)
                }
                i += 1
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return ""
    }

    // Adds each permission label only once
    private fun saveApps(appPermission:String,permission : String, pkg:String?, dangerous:Boolean, permissionGranted:Boolean) {
        val pmc = PermissionModelClass()
        pmc.appPermission=appPermission
        pmc.permission = permission
        // Throws when pkg is null, and the exception reaches the catch in getData, which stops the
        // loop.
        pmc.pkgName = pkg!!
        pmc.isDangerous = dangerous
        pmc.isPermissionGranted = permissionGranted
        // When two requested permissions map to the same label, only the first, with its own
        // danger and grant flags, is kept.
        if (!values.contains(permission)) {
            values.add(permission)
            permissionClasses!!.add(pmc)
        }
    }
    private fun isDangerous(permission: String, pm: PackageManager?): Boolean {
        // A permission the system does not define counts as not dangerous, so getData goes on to
        // the later permissions.
        val permissionInfo: PermissionInfo = try {
            // GET_META_DATA also loads the permission's metadata; only protectionLevel is read
            // afterwards.
            pm!!.getPermissionInfo(permission, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // Masking drops the flag bits above the base level, so a level of 0x11 (dangerous 0x1 plus
        // flag 0x10) gives 0x11 and 0xf = 0x1 and counts as dangerous.
        return (permissionInfo.protectionLevel and PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
    }

    private fun appSettings(pkg:String?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // NEW_TASK opens the settings screen in its own task, and EXCLUDE_FROM_RECENTS below keeps
        // that task out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // fromParts builds the package:<pkg> URI that ACTION_APPLICATION_DETAILS_SETTINGS needs to
        // pick the app; a missing handler throws ActivityNotFoundException, which the dialog's Ok
        // handler catches.
        val uri = Uri.fromParts("package", pkg, null)
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

}
