/*
 * Renders a hot-words card as either a coupon or a product, deciding which by whether the coupon
 * amount parses to a positive integer. bindData uses that test to pick the background and show the
 * price views, loads the provider icon from a URL, sets the title, and wires a click on the whole
 * card. Every child view is a lazy lookup into the single inflated layout. A click reports the
 * provider style and a click event, then delegates navigation to HotWordSelectionHelper.
 * getSelectionType reuses the same coupon test, so the loaded provider image and the reports use
 * the same label the card displays.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.image.ImageLoader
import com.huawei.hag.abilitykit.proguard.CardImageLoader
import com.huawei.hag.abilitykit.proguard.EventSender
import com.huawei.hag.abilitykit.proguard.HotWordSelectionHelper
import com.huawei.hag.abilitykit.proguard.ReportEvent
import com.huawei.hitouch.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotwordsproduct.HotWordsNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 *  Hotwords card ui.
 **/
class HotWordsNativeCardViewHolder(context: Context) :
    BaseNativeCardViewHolder(context) {

    /**
     * Inflated once with no parent; the lazy child views below resolve against this instance on
     * their first use.
     */
    private val hotWordsNativeCardView by lazy {
        LayoutInflater.from(context).inflate(R.layout.hot_words_card_layout, null)
    }
    private val backgroundLayout: RelativeLayout by lazy {
        hotWordsNativeCardView.findViewById(R.id.hot_words_background)
    }
    private val providerIcon: ImageView by lazy {
        hotWordsNativeCardView.findViewById(R.id.hot_words_icon)
    }
    private val productTitle: HwTextView by lazy {
        hotWordsNativeCardView.findViewById(R.id.hot_words_title)
    }
    private val couponPriceUnit: HwTextView by lazy {
        hotWordsNativeCardView.findViewById(R.id.hot_words_price_unit)
    }
    private val couponPrice: HwTextView by lazy {
        hotWordsNativeCardView.findViewById(R.id.hot_words_price)
    }

    /**
     * Resolved lazily from Koin, with this holder's context passed as the injection parameter.
     */
    private val hotWordsSelectionHelper: HotWordSelectionHelper by inject { parametersOf(context) }

    override fun getView(): View? = hotWordsNativeCardView

    /**
     * bind data to view.
     */
    override fun bindData(data: BaseNativeCardData) {
        // Data of any other type is ignored, and the card keeps its inflated defaults.
        if (data !is HotWordsNativeCardData) {
            return
        }
        // The price views are made visible only in the coupon branch; in the product branch they
        // keep the visibility set by the layout.
        if (isCoupon(data)) {
            backgroundLayout.background = context.getDrawable(R.drawable.hot_words_coupon_bg)
            showCouponInfo(data)
        } else {
            backgroundLayout.background = context.getDrawable(R.drawable.hot_words_product_bg)
        }
        // An empty icon URL skips loading entirely. Otherwise the default drawable serves as both
        // placeholder and error image, with 6 dp corners converted to pixels.
        if (data.iconImage.isNotEmpty()) {
            ImageLoader.newRequest(context).apply {
                loadUrl(data.iconImage)
                placeholder(R.drawable.baike_default)
                error(R.drawable.baike_default)
                roundedCorners(BaseAppUtil.dpToPixel(6.0f))
                into(providerIcon)
            }
        }
        productTitle.text = data.title
        BaseAppUtil.setMaxFontText(productTitle, 12)
        hotWordsNativeCardView.setOnClickListener {
            handleClick(data)
        }
        // The provider image is requested with the same coupon/product label that the click
        // reporting uses.
        get<CardImageLoader>().loadProviderImage(data.provider, getSelectionType(data))
    }

    private fun showCouponInfo(data: HotWordsNativeCardData) {
        couponPrice.visibility = View.VISIBLE
        couponPriceUnit.visibility = View.VISIBLE
        couponPriceUnit.text = data.priceUnit
        couponPrice.text = data.couponAmount
    }

    private fun isCoupon(data: HotWordsNativeCardData): Boolean {
        // For example, "15" gives true, while "0", "", or "12.5" give false, because toIntOrNull
        // yields 0 or null and null falls back to 0.
        return data.couponAmount.isNotEmpty() && (data.couponAmount.toIntOrNull() ?: 0) > 0
    }

    override fun getCardType(): String {
        return "hotwords"
    }

    /**
     * Reporting runs first: the provider style, then the click event, and only after both is the
     * hot-word target opened.
     */
    private fun handleClick(data: HotWordsNativeCardData) {
        get<NativeCardReporter>().reportProviderStyle(data.provider, getSelectionType(data))
        EventSender.send(ReportEvent("click", "3", data.abilityId, "0000000000", "1"))

        hotWordsSelectionHelper.openHotWordTarget(data)
    }

    override fun reportExposure(data: BaseNativeCardData?) {
        // The source comes from the base holder's getSourceKey, while the other detail fields are
        // left empty or null.
        get<NativeCardReporter>().reportCardDetail(getCardType(), "", null, null, getSourceKey(), null)
    }

    private fun getSelectionType(data: HotWordsNativeCardData): String {
        return if (isCoupon(data)) "coupon" else "product"
    }
}
