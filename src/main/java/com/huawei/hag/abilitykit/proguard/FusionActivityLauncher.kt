package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Intent
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.support.fusion.FusionSubModuleDialogActivity

/**
 * Opens the fusion assistant's privacy pages for a result: its welcome page in the assistant app,
 * or this app's own consent dialog.
 */
object FusionActivityLauncher {
    private const val ACTION_WELCOME_PAGE = "com.huawei.vassistant.LAUNCHER_PERMISSION_OUTSIDE"

    fun startWelcomeActivity(activity: Activity, intent: Intent, requestCode: Int) {
        intent.action = ACTION_WELCOME_PAGE
        intent.setPackage(ConstantValue.PACKAGE_NAME_VASSISTANT)
        activity.startActivityForResult(intent, requestCode)
    }

    fun startIndependentDialogActivity(activity: Activity, intent: Intent, requestCode: Int) {
        intent.setClass(activity, FusionSubModuleDialogActivity::class.java)
        activity.startActivityForResult(intent, requestCode)
    }
}
