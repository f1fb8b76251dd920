/*
 * Chooses one way to open a target described by a JumpStrategyBean and reports the outcome with
 * toasts. jump tests the routes in a fixed order: HarmonyOS ability, installed app via deep link,
 * quick app, custom tab, then the plain browser. It runs the first route whose check passes, and
 * that Activity extension returns whether the jump worked. A success shows the risk-control toast
 * unless the app route found a non-third-party package. A failure shows the jump-failed toast and
 * logs an error.
 */
package com.huawei.common.jumpstrategy

import android.app.Activity
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.toast.RemoveDuplicateHwToast
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel
import com.huawei.scanner.common.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object NormalJumpStrategy : BaseJumpStrategy, KoinComponent {

    private const val TAG = "NormalJumpStrategy"

    /**
     * Resolved lazily through Koin on first use, so Koin must be running before any successful
     * jump.
     */
    private val riskControlToastModel by inject<RiskControlToastModel>()

    private fun canJumpToApp(activity: Activity, bean: JumpStrategyBean): Boolean {
        // All three conditions must hold: the package is installed, the deep link is non-empty,
        // and the installed version is high enough.
        return PackageManagerUtil.isAppAvailable(activity, bean.packageName) && !bean.deepLinkUrl.isNullOrEmpty() &&
            isCurrentAppVerSupportDeepLink(activity, bean.versionCode, bean.packageName)
    }

    private fun canJumpToCustomTab(activity: Activity, bean: JumpStrategyBean): Boolean {
        // A null url rules out the custom tab. An empty url still goes to the browser-support
        // check.
        val url = bean.url ?: return false
        return bean.jumpToCustomTab && CustomTabActivityHelper.isHwBrowserSupportCustomTab(activity, url)
    }

    private fun canJumpToFa(bean: JumpStrategyBean): Boolean {
        return !bean.bundleName.isNullOrEmpty() && !bean.abilityName.isNullOrEmpty() &&
            OsInfoUtil.isHmOs()
    }

    private fun canJumpToQuickApp(bean: JumpStrategyBean, activity: Activity): Boolean {
        return !bean.quickAppUrl.isNullOrEmpty() &&
            PackageManagerUtil.isAppAvailable(activity, "com.huawei.fastapp")
    }

    private fun isCurrentAppVerSupportDeepLink(activity: Activity, versionCode: Int,
                                               packageName: String?): Boolean {
        // -1是跳转支持所有版本
        return if (versionCode < 0) {
            true
        } else PackageManagerUtil.getVersionCode(activity, packageName) >= versionCode
    }

    private fun jumpFailedThenPopupToast(activity: Activity, stringResId: Int) {
        // The toast is posted to the UI thread, so jump may be called from another thread.
        activity.runOnUiThread {
            RemoveDuplicateHwToast().showToast(activity, R.string.three_app_jump_failed)
        }
    }

    private fun riskControlToast(activity: Activity) {
        riskControlToastModel.showToast(activity)
    }

    override fun jump(jumpStrategyBean: JumpStrategyBean, activity: Activity) {
        // Only the app branch can clear this flag. Successes through the ability, quick app,
        // custom tab or browser routes all show the risk-control toast.
        var isThirdPartyApp = true
        val canJump = when {
            // The first passing check wins. If the chosen route then fails, later routes are not
            // tried.
            canJumpToFa(jumpStrategyBean) -> {
                activity.jumpToFa(jumpStrategyBean)
            }
            canJumpToApp(activity, jumpStrategyBean) -> {
                val packageName = jumpStrategyBean.packageName
                if (!packageName.isNullOrEmpty()) {
                    isThirdPartyApp = PackageManagerUtil.isThirdPartyApp(packageName)
                }
                activity.jumpToApp(jumpStrategyBean)
            }
            canJumpToQuickApp(jumpStrategyBean, activity) -> {
                activity.jumpToQuickApp(jumpStrategyBean)
            }
            canJumpToCustomTab(activity, jumpStrategyBean) -> {
                activity.jumpToCustomTab(jumpStrategyBean)
            }
            else -> {
                // The fallback has no precheck, so its return value alone decides whether the
                // failure toast appears.
                activity.jumpToBrowser(jumpStrategyBean)
            }
        }
        if (canJump && isThirdPartyApp) {
            riskControlToast(activity)
        }
        if (!canJump) {
            jumpFailedThenPopupToast(activity, R.string.three_app_jump_failed)
            Logger.error(TAG, "jump to 3th occurs exception!} ")
        }
    }
}
