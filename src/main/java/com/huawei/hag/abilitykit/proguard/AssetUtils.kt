package com.huawei.hag.abilitykit.proguard

import app.host.HostUrlProvider
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * The state checks that the support pages and the cloud delete ask before they act.
 */
object AssetUtils {
    /**
     * The HiVision cloud service is available when the route service gives it an address.
     */
    @JvmStatic
    fun isServiceAvailable(): Boolean = HostUrlProvider.getGrsUrl().isNotEmpty()

    /**
     * Whether the consent dialogs are shown as a half screen; off unless the stored setting says so.
     */
    @JvmStatic
    fun isPrivacyHalfScreen(): Boolean = PreferenceUtil.readBoolean("privacy_half_screen", false)

    /**
     * Whether an open privacy update dialog is to be closed as agreed; off unless the stored
     * setting says so.
     */
    @JvmStatic
    fun isPrivacyDialogForcedClose(): Boolean = PreferenceUtil.readBoolean("privacy_dialog_forced_close", false)
}
