/*
 * A mutable record that ties an app package to one permission and its flags; every field starts
 * empty, false or null and is set after construction.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils

import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable

public class PermissionModelClass {
    public var pkgName: String = ""
    public var packageInfo: PackageInfo? = null
    public var appPermission = ""
    public var isDangerous = false
    public var permission = ""
    public var icon: Drawable? = null
    public var isSystemApp = false
    public var isPermissionGranted = false
}
