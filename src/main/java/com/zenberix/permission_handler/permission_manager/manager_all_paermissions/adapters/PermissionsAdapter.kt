/*
 * Binds a list of PermissionModelClass entries to rows of permission_info_layout. Each row shows
 * the permission text, a switch reflecting whether it is granted, and a marker shown only for
 * dangerous entries. It also sets an icon picked by matching the text against localized permission
 * names. onCreateViewHolder inflates rows and onBindViewHolder fills them, reading the list by
 * index without changing it. Tapping a switch changes no state here; it only passes the row
 * position to PermissionListener.onClick, leaving the caller to update the model and refresh the
 * list.
 */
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

/**
 * The context serves two jobs: inflating rows and loading the string resources that
 * onBindViewHolder compares against.
 */
internal class PermissionsAdapter(private val context: Context, private val arrayList: ArrayList<PermissionModelClass>, private val listener: PermissionListener) :
    RecyclerView.Adapter<PermissionsAdapter.PermissionsViewHolder>() {

    /**
     * Looks up the four row views once per inflated layout, so binding only assigns values and
     * never searches the view tree again.
     */
    inner class PermissionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var appIcon: ImageView = view.findViewById(R.id.appIcon)
        var permissionName: TextView = view.findViewById(R.id.permissionName)
        var permissionSwitch: SwitchCompat = view.findViewById(R.id.permissionSwitch)
        var isDangerous: ImageView = view.findViewById(R.id.isDangerous)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionsViewHolder {
        return PermissionsViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.permission_info_layout, parent, false)
        )
    }

    /**
     * Runs for every position that scrolls into view on a possibly recycled holder. That is why
     * both the switch state and the marker visibility are set explicitly on each call rather than
     * only when they differ from a default.
     */
    override fun onBindViewHolder(holder: PermissionsViewHolder, position: Int) {
        val pmc = arrayList[position]
        val permission = pmc.permission
        holder.permissionSwitch.isChecked = pmc.isPermissionGranted
        if (pmc.isDangerous)
            holder.isDangerous.visibility = View.VISIBLE
        else holder.isDangerous.visibility = View.GONE

        holder.permissionName.text = permission
        // Each check ignores case, so if the resource held "Camera", a permission of "CAMERA"
        // would still match. The checks are separate ifs rather than else-ifs, so if several
        // matched, the last background set would be the one shown.
        if (permission.equals(
                context.getResources().getString(R.string.permission_name_calendar),
                true
            )
        ) {
            holder.appIcon.setBackgroundResource(R.drawable.calendar)
        }
        if (permission.equals(
                context.getResources().getString(R.string.permission_name_camera),
                true
            )
        ) {
            holder.appIcon.setBackgroundResource(R.drawable.camera)
        }
        if (permission.equals(
                context.getResources().getString(R.string.permission_name_contacts),
                true
            )
        ) {
            holder.appIcon.setBackgroundResource(R.drawable.account)
        }
        if (permission.equals(
                context.getResources().getString(R.string.permission_name_accounts),
                true
            )
        ) {
            holder.appIcon.setBackgroundResource(R.drawable.phone)
        }
        if (permission.equals(
                context.getResources().getString(R.string.permission_name_location),
                true
            )
        ) {
            holder.appIcon.setBackgroundResource(R.drawable.location)
        }
        if (permission.equals(
                context.getResources().getString(R.string.permission_name_microphone),
                true
            )
        ) {
            holder.appIcon.setBackgroundResource(R.drawable.microphone)
        }
        if (permission.equals(
                context.getResources().getString(R.string.permission_name_phone),
                true
            )
        ) {
            holder.appIcon.setBackgroundResource(R.drawable.phone)
        }
        if (permission.equals(
                context.getResources().getString(R.string.permission_name_sensors),
                true
            )
        ) {
            holder.appIcon.setBackgroundResource(R.drawable.sensor)
        }
        if (permission.equals(
                context.getResources().getString(R.string.permission_name_sms),
                true
            )
        ) {
            holder.appIcon.setBackgroundResource(R.drawable.messages)
        }
        if (permission.equals(
                context.getResources().getString(R.string.permission_name_storage),
                true
            )
        ) {
            holder.appIcon.setBackgroundResource(R.drawable.database)
        }
        // A new listener is attached on every bind and captures the position given to this bind.
        // It is not read again at click time.
        holder.permissionSwitch.setOnClickListener(View.OnClickListener {
            listener.onClick(position)
        })
    }

    /**
     * The row count follows the list size directly, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }

}
