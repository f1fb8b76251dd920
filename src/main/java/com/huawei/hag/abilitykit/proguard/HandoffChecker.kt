package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.digestmodule.model.ReadLaterItem

/**
 * Opens a saved digest in the app that saved it, when it names a target there and that app takes
 * it; true when it did, so the detail screen need not show the saved copy.
 */
class HandoffChecker {
    fun canOpenInApp(context: Context, item: ReadLaterItem): Boolean =
        ThirdPartyAppLauncher().launchThirdPartyApp(context, item)
}
