/*
 * A singleton that holds process-wide mutable state shared by every caller; the nullable fields
 * stay null and the counters stay zero until something assigns them.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.util.ArrayList

 object Utils {

     public var permissions: ArrayList<PermissionModelClass> = ArrayList()

     public var selectedData: PackageInfo? = null
    var nameOfPermission: String? = null
    var pkManager: PackageManager? = null
     public var riskyAppsCount: Int = 0
    public var lowRiskyAppsCount: Int = 0

}
