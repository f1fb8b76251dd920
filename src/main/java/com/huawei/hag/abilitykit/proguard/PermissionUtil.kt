package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.privacy.locale.PermissionConstants
import com.huawei.scanner.basicmodule.permission.PermissionAdapter

/**
 * The app's runtime permission checks.
 */
object PermissionUtil {
    /**
     * The request code whose answer IxbeToPermissionActivity handles.
     */
    private const val REQUEST_CODE = 100

    /**
     * PackageManager.PERMISSION_GRANTED when the app holds the permission, else PERMISSION_DENIED.
     */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)

    /**
     * Whether the app holds every permission that it needs granted (PermissionConstants).
     */
    @JvmStatic
    fun hasAllPermissions(context: Context): Boolean =
        PermissionAdapter.hasPermission(PermissionConstants.REQUIRED_PERMISSIONS, context)

    /**
     * Asks the user for those permissions; the answer comes to the activity's
     * onRequestPermissionsResult with request code 100.
     */
    @JvmStatic
    fun requestPermissions(activity: Activity) {
        ActivityCompat.requestPermissions(activity, PermissionConstants.REQUIRED_PERMISSIONS, REQUEST_CODE)
    }
}
