package com.huawei.hag.abilitykit.proguard

import android.app.Activity

/**
 * Opens the privacy protect (mosaic) page for the picture of the given screen.
 */
interface PrivacyProtectActionLaunchHelper {
    fun privacyProtectLauncher(activity: Activity)
}
