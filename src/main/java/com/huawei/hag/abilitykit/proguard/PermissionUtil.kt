package com.huawei.hag.abilitykit.proguard

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * The app's runtime permission checks.
 */
object PermissionUtil {
    /**
     * PackageManager.PERMISSION_GRANTED when the app holds the permission, else PERMISSION_DENIED.
     */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}
