/*
 * Builds a swipeable card with one pager page per product sub card, and opens a sub card in its
 * app or on the web when it is tapped. bindData scans all sub cards once with hasSubCardTypes. It
 * then wraps each usable sub card in a TaobaoCardContent under a common header built by a
 * RelatedSearchProvider and collects the views in pagerViews for the pager adapter. The dots
 * indicator is bound to the pager only when there are at least two pages. openSubCard reports the
 * click and tries a deep link through the jump strategy before it falls back to the web url
 * resolver.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardUrlResolver
import com.huawei.hag.abilitykit.proguard.EventSender
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.RelatedSearchProvider
import com.huawei.hag.abilitykit.proguard.ReportEvent
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.encodeUri
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao.TaobaoCardsPagerAdapter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao.TaobaoNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao.TaobaoSubCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.TaobaoCardContent
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.widget.WrapContentHeightViewPager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator
import org.koin.core.component.get
import org.koin.core.component.inject

class TaobaoNativeCardViewHolder(context: Context) : BaseNativeCardViewHolder(context) {
    private val webStrategy: CardUrlResolver by inject()
    private val jumpStrategy: NativeJumpActivityStrategy by inject()

    private val cardView by lazy {
        (LayoutInflater.from(context)
            .inflate(R.layout.taobao_card_layout, null))
    }

    private val viewPager: WrapContentHeightViewPager by lazy {
        cardView.findViewById(R.id.taobao_cards_view_pager)
    }

    private val pageIndicator: HwDotsPageIndicator by lazy {
        cardView.findViewById(R.id.navigate_indicator)
    }

    /**
     * Pages handed to the pager adapter; bindData appends one view per usable sub card.
     */
    private val pagerViews = ArrayList<View>()

    override fun getCardType(): String{
        return "taobao"
    }

    override fun reportExposure(data: BaseNativeCardData?) {
        get<NativeCardReporter>().reportCardDetail(getCardType(), "", null, null, getSourceKey(), null)
    }

    override fun bindData(data: BaseNativeCardData) {
        if (data !is TaobaoNativeCardData) {
            return
        }

        val hasSubCardTypes = hasSubCardTypes(data)
        for (subData in data.subCards) {
            val subCardData = subData as TaobaoSubCardData
            // This exposure event is sent for every sub card, including those skipped just below.
            EventSender.send(ReportEvent("exposure", "3", subCardData.abilityId, "0000000000", ""))
            // A sub card with no title or with an original price of exactly "0" gets no page. For
            // example, with three sub cards where one has originPrice "0", two pages are built.
            if (TextUtils.isEmpty(subCardData.title) || "0" == subCardData.originPrice) {
                continue
            }

            val content = TaobaoCardContent(context, subCardData, hasSubCardTypes)
            content.setContentOnClickListener {
                openSubCard(subCardData)
            }
            // A provider is fetched for each sub card, so each page is built with its own header
            // and content.
            val provider = get<RelatedSearchProvider>()
            val title = context.getString(R.string.taobao_card_title)
            val cardHeaderItem = createHeaderItem(title, R.drawable.ic_ixbeto_taobao)
            BaseAppUtil.setMagicMaxFontText(cardHeaderItem.getView().findViewById<TextView>(R.id.doc_card_title), 12)
            provider.addHeader(cardHeaderItem).addContent(content)
            val taobaoCardView = provider.build().createView(context)
            // Asserts that createView returned a view; a null result throws here.
            pagerViews.add(taobaoCardView!!)
        }

        viewPager.adapter = TaobaoCardsPagerAdapter(pagerViews)
        viewPager.pageMargin = context.getResources().getDimensionPixelSize(R.dimen.ui_12_dp)
        // With zero or one page the dots are hidden; with two or more they are shown and bound to
        // the pager.
        if (pagerViews.size < 2) {
            pageIndicator.visibility = View.GONE
        } else {
            pageIndicator.visibility = View.VISIBLE
            pageIndicator.setViewPager(viewPager)
        }
    }

    override fun getView(): View? {
        return cardView
    }

    /**
     * Returns true as soon as any sub card has non-empty types, and false for an empty list. Every
     * element must be a TaobaoSubCardData or the cast throws. The one result is passed to every
     * content, so all pages are built with the same flag.
     */
    private fun hasSubCardTypes(data: TaobaoNativeCardData): Boolean {
        for (subData in data.subCards) {
            val subCardData = subData as TaobaoSubCardData
            if (!TextUtils.isEmpty(subCardData.types)) {
                return true
            }
        }

        return false
    }

    // Opens the sub card in its app through a deep link when possible, otherwise falls back to the web url.
    private fun openSubCard(subCardData: TaobaoSubCardData) {
        get<NativeCardReporter>().reportTypeWithPackageClick(getCardType())
        EventSender.send(ReportEvent("click", "3", subCardData.abilityId, "0000000000", "1"))
        var success = false
        // The deep link is tried only when both the package and the deep link are set and the
        // package is available on the device.
        if (!TextUtils.isEmpty(subCardData.appPackage) && !TextUtils.isEmpty(subCardData.deepLinkUrl)) {
            if (PackageManagerUtil.isAppAvailable(context, subCardData.appPackage)) {
                // The deep link is encoded before it is appended, because it travels as a query
                // value inside the hiaction url.
                val deepLinkUrl = "hiaction://com.huawei.hiaction/" +
                        "launchapp?pkg=" + subCardData.appPackage + "&url=" + subCardData.deepLinkUrl.encodeUri()
                success = jumpStrategy.jumpWithAction(context, deepLinkUrl)
            }
        }

        // This is reached when no deep link was tried or when the jump strategy returned false.
        if (!success) {
            if (!TextUtils.isEmpty(subCardData.webUrl)) {
                webStrategy.jumpToUrl(context, subCardData.webUrl)
            } else {
                Logger.w("TaobaoNativeCardViewHolder", "subCardData.webUrl is empty")
            }
        }
    }
}
