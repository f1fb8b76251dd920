package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Intent
import app.privacy.locale.PermissionConstants
import com.huawei.scanner.basicmodule.permission.PermissionAdapter
import d.d.k.privacy.launch.IntentLauncher
import org.koin.java.KoinJavaComponent

/**
 * What follows the user's answer to the permission request of IxbeToPermissionActivity.
 */
object PermissionResultHelper {
    private const val REQUEST_CODE = 100

    /**
     * Granted: the app goes on as after the user's agreement (the bound IntentLauncher).
     */
    @JvmStatic
    fun handlePermissionGranted(activity: Activity, intent: Intent) {
        KoinJavaComponent.get<IntentLauncher>(IntentLauncher::class.java).launch(activity, intent)
    }

    /**
     * Refused: the user is guided to grant the permissions in the settings.
     */
    @JvmStatic
    fun handlePermissionDenied(activity: Activity) {
        PermissionAdapter.guideToSettings(PermissionConstants.REQUIRED_PERMISSIONS, activity, REQUEST_CODE)
    }
}
