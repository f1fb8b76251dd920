/*
 * Activity extensions that each try one way of opening the target described by a JumpStrategyBean:
 * quick app URL, deep link, browser URL, FA component or Custom Tab. The URL-based ones return
 * false with no side effects when their field is null. Otherwise they notify the bean's listener,
 * send a click report and start the activity, returning the launcher's result.
 */
package com.huawei.common.jumpstrategy

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import app.util.ActivityLauncher
import app.log.Logger
import app.mivenor.MivenorData
import app.mivenor.MivenorReporter

private fun createIntent(url: String): Intent {
    val uri = Uri.parse(url)
    return Intent(Intent.ACTION_VIEW, uri).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // CLEAR_TASK only works together with NEW_TASK, so the target's existing task is cleared
        // before this launch.
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}

fun Activity.jumpToQuickApp(jumpStrategyBean: JumpStrategyBean): Boolean {
    jumpStrategyBean.quickAppUrl?.let { url ->
        Logger.logInfo("QuickAppJumper", "jump to quick app")
        val intent = createIntent(url)
        // The listener and the report run before the launch, so they fire even if starting the
        // activity fails.
        jumpStrategyBean.jumpListener?.onJump("QuickApp")
        mivenorReport(jumpStrategyBean, "QuickApp")
        return ActivityLauncher.startActivitySafely(this, intent)
    }
    return false
}

fun Activity.jumpToApp(jumpStrategyBean: JumpStrategyBean): Boolean {
    jumpStrategyBean.deepLinkUrl?.let { deepLinkUrl ->
        Logger.logInfo("AppJumper", "jump to app")
        val intent = createIntent(deepLinkUrl)
        // BROWSABLE restricts resolution to activities that accept links opened from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        jumpStrategyBean.jumpListener?.onJump("APPlink")
        mivenorReport(jumpStrategyBean, "APPlink")
        return ActivityLauncher.startActivitySafely(this, intent)
    }
    return false
}

fun Activity.jumpToBrowser(jumpStrategyBean: JumpStrategyBean): Boolean {
    jumpStrategyBean.url?.let { url ->
        Logger.logInfo("BrowserJumper", "jump to browser. the store is ${jumpStrategyBean.storeName}.")
        val intent = createIntent(url)
        jumpStrategyBean.jumpListener?.onJump("H5")
        mivenorReport(jumpStrategyBean, "H5")
        return ActivityLauncher.startActivitySafely(this, intent)
    }
    return false
}

fun Activity.jumpToFa(jumpStrategyBean: JumpStrategyBean): Boolean {
    Logger.logInfo("FAJumper", "jump to FA")
    val intent = Intent()
    // Unlike the other methods there is no null guard here: null names become empty strings, and
    // the listener and report always fire.
    intent.component = ComponentName(jumpStrategyBean.bundleName ?: "", jumpStrategyBean.abilityName ?: "")
    // The FA payload travels under the extra key "jsonstr", and a null faData is put as a null
    // extra.
    intent.putExtra("jsonstr", jumpStrategyBean.faData)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    jumpStrategyBean.jumpListener?.onJump("FA")
    mivenorReport(jumpStrategyBean, "FA")
    return ActivityLauncher.startAbilitySafely(this, intent, true)
}

fun Activity.jumpToCustomTab(jumpStrategyBean: JumpStrategyBean): Boolean {
    jumpStrategyBean.url?.let { url ->
        Logger.logInfo("CustomTab", "jump to CustomTab.")
        jumpStrategyBean.jumpListener?.onJump("H5")
        mivenorReport(jumpStrategyBean, "H5")
        CustomTabActivityHelper.openCustomTab(this, url)
        // Returns true once openCustomTab returns, without any launch result, and reports the same
        // "H5" type as jumpToBrowser.
        return true
    }
    return false
}

/**
 * Every report has action "click" and a fixed serviceCode, and eventStr becomes appLinkType, for
 * example "FA" from jumpToFa.
 */
private fun mivenorReport(bean: JumpStrategyBean, eventStr: String) {
    MivenorData(
        actionType = "click",
        resourceId = bean.resourceType,
        abilityId = bean.hagAbilityId,
        serviceCode = "0000000000",
        appLinkType = eventStr
    ).also {
        MivenorReporter.report(it)
    }
}
