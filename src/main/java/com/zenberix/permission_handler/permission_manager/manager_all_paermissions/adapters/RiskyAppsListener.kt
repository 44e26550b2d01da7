/*
 * Callbacks from RiskyAppsAdapter for opening a row and uninstalling its package.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.adapters

internal interface RiskyAppsListener {
    fun onClick(pos: Int)
    fun uninstallApp(pos: Int, pkg: String)
}
