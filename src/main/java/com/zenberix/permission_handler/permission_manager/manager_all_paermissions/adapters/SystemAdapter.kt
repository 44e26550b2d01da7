/*
 * Lists apps in apps_permission_layout rows with the icon, trimmed name, package and version. The
 * list is typed Any, and every element must be a PermissionsModel. A row tap stores the model's
 * packageInfo in the shared Utils.selectedData and then calls PermissionListener.onClick with the
 * bound position. The listener therefore reads the chosen app from Utils rather than from the
 * position alone.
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

internal class SystemAdapter(private val mRecyclerViewItems: List<Any>, private val listener: PermissionListener) :
    RecyclerView.Adapter<SystemAdapter.SystemViewHolder>() {
    /**
     * The view parameter is declared nullable but asserted non-null, so passing null throws.
     */
    inner class SystemViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        var appIcon: ImageView
        var appName: TextView
        var pkgName: TextView
        var appVersion: TextView

        init {
            appIcon = itemView.findViewById(R.id.appIcon)
            appName = itemView.findViewById(R.id.appName)
            pkgName = itemView.findViewById(R.id.pkgName)
            appVersion = itemView.findViewById(R.id.appVersion)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SystemViewHolder {
        return SystemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.apps_permission_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mRecyclerViewItems.size
    }

    override fun onBindViewHolder(holder: SystemViewHolder, pos: Int) {
        // The cast fails with ClassCastException for any element that is not a PermissionsModel.
        val model: PermissionsModel = mRecyclerViewItems[pos] as PermissionsModel
        holder.appIcon.setImageDrawable(model.icon)
        holder.appName.text = model.nameOfApp.trim { it <= ' ' }
        holder.pkgName.text = model.pkgName.trim { it <= ' ' }
        // Unlike RiskyAppsAdapter, the version text is trimmed too, so surrounding spaces or
        // control characters are dropped.
        holder.appVersion.text = model.appVersion.trim { it <= ' ' }
        // The order matters: selectedData is written before onClick, so the listener sees this
        // row's app.
        holder.itemView.setOnClickListener {
            Utils.selectedData = model.packageInfo
            listener.onClick(pos)
        }
    }



}
