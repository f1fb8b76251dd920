/*
 * Opens the target of a DetailUrl, trying an app deeplink first and a web URL second, and records
 * in jumpSource which path succeeded. jump first calls jumpToWeiboApp, which checks that a fixed
 * package is installed, builds the intent through buildViewIntent, shows the risk toast and then
 * starts the activity. If that path fails, jump falls back to jumpToWeb, which only acts when the
 * held context is an Activity. When both paths fail, a failure tip toast is shown and false is
 * returned.
 */
package com.huawei.common.microblog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.common.jumpstrategy.NormalJumpStrategy
import com.huawei.common.microblog.bean.DetailUrl
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class RoutingHelper(
    private val context: Context
) : KoinComponent {

    /**
     * Lazy, so Koin resolves the model only when the first toast is shown.
     */
    private val riskControlToastModel: RiskControlToastModel by lazy { get<RiskControlToastModel>() }

    /**
     * Stays empty until a jump succeeds and is not reset on failure, so it keeps the last
     * successful source.
     */
    var jumpSource: String = ""
        private set

    fun buildViewIntent(deeplinkUrl: String?): Intent {
        val uri = Uri.parse(deeplinkUrl)
        return Intent(Intent.ACTION_VIEW, uri).apply {
            // NEW_TASK allows starting from a non-Activity context; together with CLEAR_TASK it
            // clears the target's existing task before the launch.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    fun jumpToWeiboApp(deeplinkUrl: String?): Boolean {
        if (!PackageManagerUtil.isAppAvailable(context, "com.sina.weibo")) {
            Logger.warn("RoutingHelper", "weibo apk not found, show error toast")
            return false
        }
        Logger.info("AppJumper", "jump to app")
        val intent = buildViewIntent(deeplinkUrl)
        // BROWSABLE plus setPackage limit resolution to that one package, so no chooser or other
        // handler is used.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.setPackage("com.sina.weibo")
        // The toast is shown before the launch, so it appears even if startActivitySafely then
        // fails.
        showRiskToast(context)

        return ActivityLauncher.startActivitySafely(context, intent)
    }

    fun showRiskToast(context: Context) {
        riskControlToastModel.showToast(context)
    }

    /**
     * 根据DetailUrl类，按deeplink优先，web其次的优先级进行跳转。
     * @param detailUrl 跳转信息
     * @return 是否成功跳转
     */
    fun jump(detailUrl: DetailUrl): Boolean {
        val deeplinkUrl = detailUrl.deepLink?.url
        // Short-circuit evaluation means the app launch is attempted only for a non-empty
        // deeplink; a failed launch falls through to the web branch.
        if (deeplinkUrl?.isNotEmpty() == true && jumpToWeiboApp(deeplinkUrl)) {
            Logger.info("RoutingHelper", "jump by deeplink")
            jumpSource = "deeplink"
            return true
        } else if (detailUrl.webUrl?.isNotEmpty() == true && context is Activity) {
            jumpToWeb(detailUrl)
            return true
        }
        Logger.warn("RoutingHelper", "fail to jump")
        // Resolved only on the failure path, with the context passed as the Koin parameter.
        val hwToast by inject<HwToast> { parametersOf(context) }
        hwToast.showTipDefault(com.huawei.scanner.common.R.string.three_app_jump_failed, 0)
        return false
    }

    fun jumpToWeb(url: DetailUrl) {
        val webUrl = url.webUrl
        val jumpStrategyBean = JumpStrategyBean.Builder().setUrl(webUrl).build()
        (context as? Activity)?.let {
            if (!webUrl.isNullOrEmpty()) {
                NormalJumpStrategy.jump(jumpStrategyBean, it)
                jumpSource = "webUrl"
            }
        }
    }


}
