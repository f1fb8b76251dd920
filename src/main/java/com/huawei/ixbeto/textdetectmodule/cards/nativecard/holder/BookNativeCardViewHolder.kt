/*
 * Shows a book card for BookNativeCardData, reusing the common content view with the book name,
 * brief and image. It constructs that view directly instead of through Koin. bindData adds the
 * header and content to the shared cardManager and binds clicks. A click first reports a resume
 * event, then opens the link unless it is blank.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.content.Context
import android.view.View
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.book.BookNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.BaikeCommonCardContent
import org.koin.core.component.inject

class BookNativeCardViewHolder(context: Context): BaseNativeCardViewHolder(context) {
    private val browser by inject<CardUrlResolver>()
    /**
     * Injected once and shared by exposure reporting and click handling.
     */
    private val reporter by inject<NativeCardReporter>()

    override fun getCardType() = "book"

    override fun reportExposure(data: BaseNativeCardData?) {
        // Uses the same fixed label as the encyclopedia card; only the card type differs.
        reporter.reportCardDetail(getCardType(), "搜狗百科", null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        // Non-book data adds nothing to cardManager.
        if (data !is BookNativeCardData) return
        val content = BaikeCommonCardContent(context, BaikeCommonCardContent.CommonCardData(data.bookName, data.brief, data.img))
        content.setContentOnClickListener { onContentClick(data, it) }

        cardManager
                .addHeader(createHeaderItem(context.getString(R.string.sougou_card_title), R.drawable.ic_ixbeto_sogou))
                .addContent(content)
    }

    private fun onContentClick(data: BookNativeCardData, view: View) {
        // Reported before the URL check, so a click on a blank link still counts as a resume
        // event.
        reporter.reportResumeEvent()
        loadBookUrl(data.link)
    }

    protected fun loadBookUrl(url: String) {
        // Whitespace-only links also stop here, after the warning.
        if (url.isBlank()) {
            Logger.warn("BookNativeCardViewHolder","loadBookUrl is blank")
            return
        }
        browser.jumpToUrl(context, url)
    }

}
