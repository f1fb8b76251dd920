/*
 * Opens an external target for a JumpStrategyBean from an Activity: an app deep link, a quick app,
 * a Custom Tab or a browser URL. Each jump function reads its own nullable URL field. If that
 * field is null, it returns false and does nothing else. Otherwise it logs, calls the bean's
 * jumpListener with a type label, sends a click report through mivenorReport, and opens the
 * target. The intent-based jumps build an ACTION_VIEW intent with createIntent and return the
 * result of h.g.
 */
package com.huawei.common.jumpstrategy

import android.app.Activity
import android.content.Intent
import android.net.Uri

import app.log.Logger
import com.huawei.base.util.h
import com.huawei.common.report.b

/**
 * Activity的扩展方法，执行跳转
 * @param jumpStrategyBean 跳转策略数据
 */
fun Activity.jumpToApp(jumpStrategyBean: JumpStrategyBean): Boolean {
    jumpStrategyBean.deepLinkUrl?.let {
        Logger.info("AppJumper",  "jump to app")
        val intent = createIntent(it)
        // Only the deep-link jump adds CATEGORY_BROWSABLE; the quick-app and browser intents are
        // sent without it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // The listener and the report both fire before the intent is started, so they run even if
        // the launch then fails.
        jumpStrategyBean.jumpListener?.onJump("APPlink")
        mivenorReport(jumpStrategyBean, "APPlink")
        return h.g(this, intent)
    }
    return false
}

/**
 * Activity的扩展方法，执行跳转
 * @param jumpStrategyBean 跳转策略数据
 */
fun Activity.jumpToQuickApp(jumpStrategyBean: JumpStrategyBean): Boolean {
    jumpStrategyBean.quickAppUrl?.let {
        Logger.info("QuickAppJumper", "jump to quick app")
        val intent = createIntent(it)
        jumpStrategyBean.jumpListener?.onJump("QuickApp")
        mivenorReport(jumpStrategyBean, "QuickApp")
        return h.g(this, intent)
    }
    return false
}

/**
 * Activity的扩展方法，打开CustomTab。
 * @param jumpStrategyBean 跳转策略数据
 */
fun Activity.jumpToCustomTab(jumpStrategyBean: JumpStrategyBean): Boolean {
    jumpStrategyBean.url?.let {
        Logger.info("CustomTab", "jump to CustomTab.")
        jumpStrategyBean.jumpListener?.onJump("H5")
        mivenorReport(jumpStrategyBean, "H5")
        CustomTabActivityHelper.openCustomTab(this, it)
        // This always returns true once url is present, whatever the Custom Tab helper does.
        return true
    }
    return false
}

/**
 * Activity的扩展方法，执行跳转
 * @param jumpStrategyBean 跳转策略数据
 */
fun Activity.jumpToBrowser(jumpStrategyBean: JumpStrategyBean): Boolean {
    jumpStrategyBean.url?.let {
        Logger.info("BrowserJumper", "jump to browser. the store is ${jumpStrategyBean.storeName}.")
        val intent = createIntent(it)
        jumpStrategyBean.jumpListener?.onJump("H5")
        mivenorReport(jumpStrategyBean, "H5")
        return h.g(this, intent)
    }
    return false
}

private fun mivenorReport(bean: JumpStrategyBean, jumpType: String) {
    // Reports a "click" event with the bean's resourceType, its hagAbilityId, a fixed
    // ten-character string and the jump type label passed in.
    b.a(com.huawei.common.report.a_2("click", bean.resourceType, bean.hagAbilityId, "0000000000", jumpType))
}

private fun createIntent(url: String): Intent {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // Android honours FLAG_ACTIVITY_CLEAR_TASK only together with FLAG_ACTIVITY_NEW_TASK, so these
    // flags start the target in a fresh task and clear any existing one.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    return intent
}
