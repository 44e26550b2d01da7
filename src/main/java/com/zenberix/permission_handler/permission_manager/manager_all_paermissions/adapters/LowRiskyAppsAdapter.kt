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
 * Every element of modelArray must be a PermissionsModel, since binding casts each one without a
 * check.
 */
class LowRiskyAppsAdapter(private val modelArray: List<Any>, private val listener: PermissionListener) :
    RecyclerView.Adapter<LowRiskyAppsAdapter.LowRiskyAppsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LowRiskyAppsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View? = inflater.inflate(R.layout.apps_permission_layout, parent, false)
        return LowRiskyAppsViewHolder(view)
    }

    override fun onBindViewHolder(holder: LowRiskyAppsViewHolder, position: Int) {
        // Get the data model based on position
        val model: PermissionsModel = modelArray[position] as PermissionsModel
        // Set item views based on the data model
        holder.appIcon.setImageDrawable(model.icon)
        // Leading and trailing characters up to and including space are removed, so "  Mail\r"
        // becomes "Mail".
        holder.appName.text = model.nameOfApp.trim { it <= ' ' }
        holder.pkgName.text = model.pkgName.trim { it <= ' ' }

        holder.appVersion.text = model.appVersion

        // Set click event
        holder.itemView.setOnClickListener {
            // Utils receives this row's packageInfo first, so the listener sees the tapped app's
            // data.
            Utils.selectedData = model.packageInfo
            // The index comes from bind time and can go stale if items move without a rebind.
            listener.onClick(position)
        }
    }

    override fun getItemCount(): Int {
        // Return the total count of items
        return modelArray.size
    }

    // Create view holder to provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    inner class LowRiskyAppsViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        var appIcon: ImageView = itemView.findViewById(R.id.appIcon)
        var appName: TextView = itemView.findViewById(R.id.appName)
        var pkgName: TextView = itemView.findViewById(R.id.pkgName)
        var appVersion: TextView = itemView.findViewById(R.id.appVersion)
    }
}
