/*
 * Shows an encyclopedia-style card for BaikeNativeCardData. bindData has Koin build a common
 * content view from the title, abstract and image. It adds a header and that content to the shared
 * cardManager and routes clicks to loadBaikeUrl. loadBaikeUrl stops with a warning on a blank URL;
 * otherwise it opens the URL through the lazily injected resolver and then reports a startup
 * event.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.content.Context
import android.view.View
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.baike.BaikeNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.BaikeCommonCardContent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class BaikeNativeCardViewHolder(context: Context): BaseNativeCardViewHolder(context) {

    /**
     * Resolved by Koin only on first use, which happens on a click, so binding never touches it.
     */
    private val browser by inject<CardUrlResolver>()

    override fun getCardType() = "baike"

    override fun reportExposure(data: BaseNativeCardData?) {
        // The data argument is ignored, so every exposure reports the same card type, fixed label
        // and launch source key.
        get<NativeCardReporter>().reportCardDetail(getCardType(), "搜狗百科", null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        // Any other data type leaves cardManager empty for this card, so getView builds without
        // this header or content.
        if (data !is BaikeNativeCardData){
            return
        }
        // The Koin definition for the content receives the context and the CommonCardData as its
        // two parameters, in that order.
        val content = get<BaikeCommonCardContent> {
            parametersOf(context, BaikeCommonCardContent.CommonCardData(data.baikeTitle, data.baikeAbstract, data.baikeImg))
        }

        content.setContentOnClickListener { onContentClick(data, it) }

        // The header is added before the content, and both stay on the shared provider until
        // getView builds it.
        cardManager
                .addHeader(createHeaderItem(context.getString(R.string.sougou_card_title), R.drawable.ic_ixbeto_sogou))
                .addContent(content)
    }

    private fun onContentClick(data: BaikeNativeCardData, view: View) {
        loadBaikeUrl(data.baikeUrl)
    }

    protected fun loadBaikeUrl(url: String) {
        // Empty and whitespace-only URLs, such as " ", end here without opening anything or
        // reporting.
        if (url.isBlank()) {
            Logger.warn("BaikeNativeCardViewHolder","loadBaikeUrl is blank")
            return
        }
        browser.jumpToUrl(context, url)
        // The startup event is reported only after a non-blank URL has been handed to the
        // resolver.
        get<NativeCardReporter>().reportStartupEvent()
    }
}
