package com.huawei.hag.abilitykit.proguard

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * Asks for the permissions that saving a picture needs.
 */
object PermissionRequestUtil {
    private const val STORAGE_REQUEST_CODE = 1

    fun requestStoragePermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            STORAGE_REQUEST_CODE)
    }
}
