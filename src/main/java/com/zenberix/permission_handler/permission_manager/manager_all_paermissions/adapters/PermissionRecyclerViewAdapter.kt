package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.PermissionModelClass
import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils.Utils

/**
 * arrayList is held by reference, so changes made elsewhere show only after the adapter is
 * notified.
 */
class PermissionRecyclerViewAdapter(
    private val context: Context,
    private val arrayList: ArrayList<PermissionModelClass>,
    private val listener: PermissionListener
) : RecyclerView.Adapter<PermissionRecyclerViewAdapter.PermissionRecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionRecyclerViewHolder {
        // Inflate the custom layout/view
        val view = LayoutInflater.from(context).inflate(R.layout.permission, parent, false)
        // A ViewHolder object
        return PermissionRecyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: PermissionRecyclerViewHolder, position: Int) {
        // Get the current PermissionModelClass instance
        val pmc = arrayList[position]
        // Set different components values to corresponding UI components
        viewHolder.appIcon.background = pmc.icon
        // isChecked is set before the click listener is attached, so this programmatic change does
        // not send a click.
        viewHolder.permissionSwitch.isChecked = pmc.isPermissionGranted

        // Both branches set visibility; recycled holders would otherwise keep the dangerous marker
        // from an earlier row.
        if (pmc.isDangerous) {
            viewHolder.isDangerous.visibility = View.VISIBLE
        } else {
            viewHolder.isDangerous.visibility = View.GONE
        }

        viewHolder.permissionName.text = pmc.appPermission

        // Set on-click listener on permission switch
        viewHolder.permissionSwitch.setOnClickListener {
            Utils.selectedData = pmc.packageInfo
            // position is fixed when the row is bound and is stale if rows move without a rebind.
            listener.onClick(position)
        }
    }

    // Method to get the item count
    override fun getItemCount(): Int {
        return arrayList.size
    }
    // ViewHolder
    // A ViewHolder describes an item view and metadata about its place within the RecyclerView
    // This type of layout manager allows quick reference to the UI components/views
    // Which in turn make the scrolling smoother
    inner class PermissionRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /*
         * Store references to the UI components
         */
        var appIcon: ImageView = view.findViewById(R.id.appIcon)
        var permissionName: TextView = view.findViewById(R.id.permissionName)
        var permissionSwitch: SwitchCompat = view.findViewById(R.id.permissionSwitch)
        var isDangerous: ImageView = view.findViewById(R.id.isDangerous)
    }
}
