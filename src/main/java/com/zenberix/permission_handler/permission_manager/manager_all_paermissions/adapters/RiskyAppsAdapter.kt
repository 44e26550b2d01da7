/*
 * Shows apps in risky_apps_layout rows with the icon, trimmed name and package, and version, and
 * forwards two actions to RiskyAppsListener. A row tap first stores the app's packageInfo in the
 * shared Utils.selectedData and then calls onClick, so the listener can read the selection. A tap
 * on the uninstall icon instead calls uninstallApp with the trimmed package name. Items are typed
 * Any and cast on bind, so every element must be a PermissionsModel.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionsModel
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils

internal class RiskyAppsAdapter(
    private val modelArray: List<Any>,
    private val listener: RiskyAppsListener
) : RecyclerView.Adapter<RiskyAppsAdapter.RiskyViewHolder>() {

    inner class RiskyViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        var appIcon: ImageView = itemView.findViewById(R.id.appIcon)
        var uninstallApps: ImageView = itemView.findViewById(R.id.uninstallApps)
        var appName: TextView = itemView.findViewById(R.id.appName)
        var pkgName: TextView = itemView.findViewById(R.id.pkgName)
        var appVersion: TextView = itemView.findViewById(R.id.appVersion)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RiskyViewHolder {
        return RiskyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.risky_apps_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RiskyViewHolder, position: Int) {
        // The cast throws ClassCastException for any element that is not a PermissionsModel.
        val model = modelArray[position] as PermissionsModel
        holder.appIcon.setImageDrawable(model.icon)
        // The trim drops leading and trailing characters at or below the space character, so "
        // Maps\n" shows as "Maps".
        holder.appName.text = model.nameOfApp.trim { it <= ' ' }

        holder.pkgName.text = model.pkgName.trim { it <= ' ' }
        holder.appVersion.text = model.appVersion

        holder.itemView.setOnClickListener { view ->
            if (view.getId() != R.id.uninstallApps) {
                // Written before notifying, so the listener finds this row's packageInfo in
                // Utils.selectedData.
                Utils.selectedData = model.packageInfo
                listener.onClick(position)
            }
        }
        holder.uninstallApps.setOnClickListener { view ->
            if (view.getId() == R.id.uninstallApps) {
                // Trimmed the same way as the displayed text, so the listener receives the package
                // name exactly as shown.
                val pkgName: String = model.pkgName.trim { it <= ' ' }
                listener.uninstallApp(position, pkgName)
            }
        }
    }

    override fun getItemCount(): Int {
        return modelArray.size
    }
}
