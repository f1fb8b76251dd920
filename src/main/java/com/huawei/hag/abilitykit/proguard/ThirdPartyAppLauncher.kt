package com.huawei.hag.abilitykit.proguard

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.Logger
import com.huawei.ixbeto.digestmodule.model.ReadLaterItem

/**
 * Opens a digest that another app saved (through the favorites extras) back in that app: by its
 * deep link, else by its action and component with its data. False when the digest names no
 * target in an app or no installed app takes it, so the caller shows the saved copy instead.
 */
class ThirdPartyAppLauncher {
    fun launchThirdPartyApp(context: Context, item: ReadLaterItem): Boolean {
        val intent = buildIntent(item) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "no activity for the saved target of ${item.callingPackageName}")
            false
        } catch (e: SecurityException) {
            Logger.error(TAG, "saved target of ${item.callingPackageName} refused")
            false
        }
    }

    private fun buildIntent(item: ReadLaterItem): Intent? {
        val deepLink = item.targetDeepLink
        if (!deepLink.isNullOrBlank()) {
            return Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
                item.callingPackageName?.takeIf { it.isNotBlank() }?.let { setPackage(it) }
            }
        }
        val component = item.targetComponent?.let { ComponentName.unflattenFromString(it) }
            ?.takeIf { it.packageName == item.callingPackageName } ?: return null
        return Intent(item.targetAction?.takeIf { it.isNotBlank() } ?: Intent.ACTION_VIEW).apply {
            setComponent(component)
            item.targetData?.takeIf { it.isNotBlank() }?.let { data = Uri.parse(it) }
        }
    }

    private companion object {
        const val TAG = "ThirdPartyAppLauncher"
    }
}
