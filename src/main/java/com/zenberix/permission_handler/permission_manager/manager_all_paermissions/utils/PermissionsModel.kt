/*
 * A mutable per-app record of name, version, package name, package info, system flag and icon, all
 * starting empty, false or null.
 */
package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.utils

import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable

public class PermissionsModel {

    public var nameOfApp = ""
    public var appVersion = ""
    public var pkgName = ""
    public var packageInfo: PackageInfo? = null
    public var isSystemApp = false
    public var icon: Drawable? = null
}
