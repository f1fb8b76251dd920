/*
 * Builds a native card for weibo data and decides where a click on it leads. bindData wraps the
 * name, abstract and image in a common content view, then adds a header and that content to
 * cardManager. A click reports a startup event and then tries three targets in order: the main app
 * through a HiAction launch link if its package is installed, then the first lite entry if that
 * package is installed, and otherwise the web url. The reporter and the two jump helpers are
 * injected lazily through Koin.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.content.Context
import android.view.View
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.baike.WeiboNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.BaikeCommonCardContent
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import org.koin.core.component.inject

/**
 * Native viewholder of weibo card.
 */
class WeiboNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context) {

    /**
     * Description: opens web urls.
     */
    private val webJumper: CardUrlResolver by inject()

    /**
     * Description: Action of jumping to native app.
     */
    private val jumpStrategy: NativeJumpActivityStrategy by inject()

    /**
     * Description: Exposure and Clicking Reporter.
     */
    private val reporter: NativeCardReporter by inject()

    /**
     * Description: card type.
     */
    override fun getCardType(): String {
        return "baike"
    }

    /**
     * Description: Reporting weibo card event.
     */
    override fun reportExposure(data: BaseNativeCardData?) {
        // The data argument is ignored, so every exposure report is built only from fixed
        // identifiers and the source key.
        reporter.reportCardDetail(getCardType(), CARD_TYPE_WEIBO, null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        // Data of any other type returns early, so no header or content is added to cardManager.
        val baikeData = data as? WeiboNativeCardData ?: return

        //  card content
        val commonCardData = BaikeCommonCardContent.CommonCardData(
            baikeData.weiboName,
            baikeData.weiboAbstract,
            baikeData.weiboImg
        )
        val content = BaikeCommonCardContent(context, commonCardData).apply {
            // The listener captures baikeData, so a click uses the values that were present at
            // bind time.
            setContentOnClickListener(View.OnClickListener {
                jumpToWeibo(baikeData)
            })
        }

        //  bind
        cardManager
            .addHeader(createHeaderItem(context.getString(R.string.weibo_card_title), R.drawable.ic_ixbeto_weibo))
            .addContent(content)
    }

    private fun jumpToWeibo(data: WeiboNativeCardData) {
        val url = data.weiboUrl
        val apk = data.weiboAPk
        val pkg = data.weiboPackage
        reporter.reportStartupEvent()
        // The launch link needs both the package and the apk value, so a blank in either one goes
        // straight to the web url.
        if (apk.isBlank() || pkg.isBlank()) {
            webJumper.jumpToUrl(context, url)
        } else {
            if (PackageInstallChecker.isPackageInstalled(context, pkg)) {
                val targetUrl = "$ACTION_LAUNCH_APP$pkg$URL$apk"
                jumpStrategy.jumpWithAction(context, targetUrl)
                Logger.info(TAG, "jump to weibo app")
            } else {
                val apkList = data.weiboAPkList
                val pkgList = data.weiboPackageList
                // The lite lists are checked only when the main package is not installed.
                if (apkList.isBlank() || pkgList.isBlank()) {
                    webJumper.jumpToUrl(context, url)
                } else {
                    // split always returns at least one element, so index 0 exists even when there
                    // is no comma. Only the first pair is tried, and the entries are not trimmed.
                    val apks = apkList.split(",")
                    val pkgs = pkgList.split(",")
                    val targetApk = apks[0]
                    val targetPkg = pkgs[0]
                    if (PackageInstallChecker.isPackageInstalled(context, targetPkg)) {
                        val targetUrl = "$ACTION_LAUNCH_APP$targetPkg$URL$targetApk"
                        jumpStrategy.jumpWithAction(context, targetUrl)
                        Logger.info(TAG, "jump to weibo lite app")
                    } else {
                        // When the lite package is not installed either, the card falls back to
                        // the web url.
                        webJumper.jumpToUrl(context, url)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "WeiboNativeCardViewHolder"

        /**
         * This value is passed as the second argument of reportCardDetail in reportExposure.
         */
        private const val CARD_TYPE_WEIBO = "\u5fae\u535a"

        // Link that launches an app through HiAction
        private const val ACTION_LAUNCH_APP =
            "hiaction://com.huawei.hiaction/launchapp?pkg="
        /**
         * This separator sits between the package and the apk value in the launch link.
         */
        private const val URL = "&url="
    }
}
