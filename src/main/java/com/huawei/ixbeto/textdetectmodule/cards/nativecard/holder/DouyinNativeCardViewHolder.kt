/*
 * Fills a base native card with a header, a content view and an action item for a video link, and
 * opens that link when the content or the action is tapped. The content and action views come from
 * Koin with the context and data as parameters. The URL resolver and the reporter are injected
 * lazily, on first use.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.content.Context
import android.view.View
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin.DouYinNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.DouyinCardActionItem
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.DouyinCardContent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class DouyinNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context),
    KoinComponent {
    private val player: CardUrlResolver by inject()
    private val reporter: NativeCardReporter by inject<NativeCardReporter>()

    /**
     * Other data types add nothing to the card. Both views get listeners that lead to the same
     * playDouyin call.
     */
    override fun bindData(data: BaseNativeCardData) {
        if (data is DouYinNativeCardData) {
            val douyinContent: DouyinCardContent = get { parametersOf(context, data) }
            douyinContent.setOnClickListener { v -> onContentClick(data, v) }
            val douyinAction: DouyinCardActionItem = get { parametersOf(context, data) }
            douyinAction.setOnClickListener { v -> onActionClick(data, v) }
            cardManager.addHeader(
                createHeaderItem(
                    context.getString(R.string.douyin_card_title),
                    R.drawable.douyin_title
                )
            ).addContent(douyinContent).addAction(douyinAction)
        }
    }

    override fun reportExposure(data: BaseNativeCardData?) {
        // The card type and label are fixed; the source key comes from the base class.
        reporter.reportCardDetail(getCardType(), "\u6296\u97f3", null, null, getSourceKey(), null)
    }

    private fun onContentClick(data: BaseNativeCardData, v: View?) {
        playDouyin(data as DouYinNativeCardData)
    }

    private fun onActionClick(data: BaseNativeCardData, v: View?) {
        playDouyin(data as DouYinNativeCardData)
    }

    /**
     * A blank URL only logs a warning: nothing opens and no visible event is reported, so a report
     * follows only a jump.
     */
    fun playDouyin(data: DouYinNativeCardData) {
        val url = data.webURL
        if (url.isBlank()) {
            Logger.warn(TAG, "playDouyin url is blank")
        } else {
            player.jumpToUrl(context, url)
            reporter.reportVisibleEvent()
        }
    }

    override fun getCardType(): String = "tiktok"

    companion object {
        private const val TAG = "DouyinNativeCardViewHolder"
    }
}
