package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.log.Logger
import com.huawei.scanner.basicmodule.util.business.ProductUtils

/**
 * Asks the system's multi screenshot app for the scroll screenshot that the scroll translation
 * translates; the app answers the loading screen with its START_OUTTER_PREVIEW action and the long
 * picture's uri, or with NOT_SUPPORT. No file names the request's action: START_OUTTER_SCROLL is a
 * guess (the screenshot app is not on this machine).
 */
object ScrollScreenshotLauncher {
    private const val TAG = "ScrollScreenshotLauncher"

    private fun getScreenshotPackage(): String =
        if (ProductUtils.isNewHonorSProduct()) "com.hihonor.HnMultiScreenShot" else "com.huawei.HwMultiScreenShot"

    /**
     * Whether the device can take the scroll screenshot: the multi screenshot app is installed.
     */
    @JvmStatic
    fun isSupported(context: Context?): Boolean = PackageInstallChecker.isInstalled(context, getScreenshotPackage())

    @JvmStatic
    fun launchFromLoading(activity: Activity) {
        val screenshotPackage = getScreenshotPackage()
        val intent = Intent("$screenshotPackage.action.START_OUTTER_SCROLL").setPackage(screenshotPackage)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "launchFromLoading: no multi screenshot")
        }
    }
}
