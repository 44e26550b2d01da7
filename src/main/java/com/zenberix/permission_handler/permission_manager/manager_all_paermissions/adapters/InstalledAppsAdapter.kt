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

/**
 * Each element of modelArray must be a PermissionsModel; onBindViewHolder casts it and throws
 * ClassCastException for anything else.
 */
class InstalledAppsAdapter(private val modelArray: List<Any>, private val listener: PermissionListener) :
    RecyclerView.Adapter<InstalledAppsAdapter.InstalledAppsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstalledAppsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view: View? = inflater.inflate(R.layout.apps_permission_layout, parent, false)
        return InstalledAppsViewHolder(view)
    }

    override fun onBindViewHolder(holder: InstalledAppsViewHolder, position: Int) {
        // Get the data model based on position
        val model: PermissionsModel = modelArray[position] as PermissionsModel
        // Set item views based on the data model
        holder.appIcon.setImageDrawable(model.icon)
        // trim with it <= ' ' strips every leading and trailing control character and space, e.g.
        // "\tMaps\n" shows as "Maps".
        holder.appName.text = model.nameOfApp.trim { it <= ' ' }
        holder.pkgName.text = model.pkgName.trim { it <= ' ' }

        holder.appVersion.text = model.appVersion

        // Set click event
        holder.itemView.setOnClickListener {
            // Selected data is stored in Utils before the listener fires, so the listener can read
            // it while handling the click.
            Utils.selectedData = model.packageInfo
            // position is captured at bind time; if the list changes without a rebind, the click
            // reports the old index.
            listener.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        // Return the total count of items
        return modelArray.size
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    inner class InstalledAppsViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        var appIcon: ImageView = itemView.findViewById(R.id.appIcon)
        var appName: TextView = itemView.findViewById(R.id.appName)
        var pkgName: TextView = itemView.findViewById(R.id.pkgName)
        var appVersion: TextView = itemView.findViewById(R.id.appVersion)
    }
}
