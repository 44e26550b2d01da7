/*
 * Callback the adapters invoke with a tapped row's position, after setting Utils.selectedData.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters

fun interface PermissionListener {
    fun onClick(pos: Int)
}
