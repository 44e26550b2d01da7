/*
 * Maps a platform permission name to the string resources for its group's label and detail, and
 * holds a flag that screens share. Several permissions map to one group, so READ_CALENDAR and
 * WRITE_CALENDAR both yield the calendar strings, and each of the eight phone permissions yields
 * the phone strings.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils

import android.Manifest.permission.*
import android.content.Context

import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R

object AllPermissions {
    /** Read and reset by the purchase screen: 1 sends its "without ads free" back, else home. */
    var go: Int = 0

    /**
     * Returns [group label, group detail] for a permission of a known group, or an empty list for any
     * other permission.
     */
    fun getData(context: Context?, permission: String): List<String> {
        // The when yields a pair of resource ids, label first and detail second. A permission that
        // is not listed returns before the context is touched, so a null context is accepted for
        // it.
        val group = when (permission) {
            READ_CALENDAR, WRITE_CALENDAR ->
                R.string.permission_name_calendar to R.string.permission_name_calendar_detail
            CAMERA -> R.string.permission_name_camera to R.string.permission_name_camera_detail
            READ_CONTACTS, WRITE_CONTACTS ->
                R.string.permission_name_contacts to R.string.permission_name_contacts_detail
            GET_ACCOUNTS -> R.string.permission_name_accounts to R.string.permission_name_accounts_detail
            ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION ->
                R.string.permission_name_location to R.string.permission_name_location_detail
            RECORD_AUDIO -> R.string.permission_name_microphone to R.string.permission_name_microphone_detail
            READ_PHONE_STATE, READ_PHONE_NUMBERS, CALL_PHONE, ANSWER_PHONE_CALLS, READ_CALL_LOG,
            WRITE_CALL_LOG, ADD_VOICEMAIL, USE_SIP ->
                R.string.permission_name_phone to R.string.permission_name_phone_detail
            BODY_SENSORS -> R.string.permission_name_sensors to R.string.permission_name_sensors_detail
            SEND_SMS, RECEIVE_SMS, READ_SMS, RECEIVE_WAP_PUSH, RECEIVE_MMS ->
                R.string.permission_name_sms to R.string.permission_name_sms_detail
            READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE ->
                R.string.permission_name_storage to R.string.permission_name_storage_detail
            else -> return emptyList()
        }
        // Any listed permission needs a non-null context, which the !! enforces. For example,
        // ACCESS_COARSE_LOCATION yields the location label and the location detail, in that order.
        return listOf(context!!.getString(group.first), context.getString(group.second))
    }
}
