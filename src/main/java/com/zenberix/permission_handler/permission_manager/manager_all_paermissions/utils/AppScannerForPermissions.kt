/*
 * A singleton object with no members, so it keeps no state.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils

object AppScannerForPermissions {
}
