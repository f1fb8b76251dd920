/*
 * Builds the view for one shopping-item sub-card from a TaobaoSubCardData. The layout and each
 * child view are inflated or looked up lazily, so whichever of getView or
 * setContentOnClickListener runs first inflates the layout once, and later calls reuse it. getView
 * copies the title, tag data, current and original prices, sold count and picture into those
 * views, skipping any blank field. It then applies font-size caps and returns the layout.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.huawei.hag.abilitykit.proguard.CardContent
import app.image.ImageLoader
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao.TaobaoSubCardData
import com.huawei.ixbeto.textdetectmodule.taobao.TaobaoTipsView
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.uikit.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent

class TaobaoCardContent(
    private val context: Context,
    private val cardData: TaobaoSubCardData,
    private val hideTips: Boolean
) : CardContent, KoinComponent {
    /**
     * Inflated without a parent, so whoever attaches the returned view decides its layout
     * parameters; every view below is found inside this single instance.
     */
    private val contentLayout: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.taobao_subcard_layout, null)
    }
    private val titleView: HwTextView by lazy {
        contentLayout.findViewById(R.id.taobao_card_title)
    }
    private val tipsView: TaobaoTipsView by lazy {
        contentLayout.findViewById(R.id.taobao_card_tips)
    }
    private val currentPriceView: HwTextView by lazy {
        contentLayout.findViewById(R.id.taobao_card_currentprice)
    }
    private val originPriceView: HwTextView by lazy {
        contentLayout.findViewById(R.id.taobao_card_originprice)
    }
    private val payedNumsView: HwTextView by lazy {
        contentLayout.findViewById(R.id.taobao_card_payed_nums)
    }
    private val goodsPictureView: ImageView by lazy {
        contentLayout.findViewById(R.id.taobao_sub_card_goods_picture)
    }
    private val priceUnitView: HwTextView by lazy {
        contentLayout.findViewById(R.id.price_unit)
    }

    override fun getView(): View {
        // INVISIBLE keeps the tips row's space in the layout. This runs before the types check, so
        // non-blank types make the row visible again even when hideTips is true.
        if (hideTips) {
            tipsView.visibility = View.INVISIBLE
        }
        titleView.text = cardData.title
        if (!cardData.types.isBlank()) {
            tipsView.visibility = View.VISIBLE
            tipsView.setTipsData(cardData.types)
        }
        // The original price is only considered when a current price exists, so a blank subTitle
        // leaves both price views as inflated.
        if (!cardData.subTitle.isBlank()) {
            currentPriceView.text = cardData.subTitle
            // Example: subTitle "99" with originPrice "99" only logs; with originPrice "129" the
            // original-price view shows 129 struck through, formatted by the taobao_card_price
            // string.
            if (cardData.originPrice.isBlank() || cardData.subTitle == cardData.originPrice) {
                Logger.info(TAG, "cardData.originPrice is empty or is equal with subTitle")
            } else {
                originPriceView.visibility = View.VISIBLE
                // Show the original price struck through
                originPriceView.paintFlags = originPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                originPriceView.text = String.format(context.getString(R.string.taobao_card_price), cardData.originPrice)
            }
        }
        if (!cardData.soldNum.isBlank()) {
            payedNumsView.text = String.format(context.getString(R.string.taobao_card_payednum), cardData.soldNum)
        }
        if (!cardData.image.isBlank()) {
            // The 6dp corner radius is converted to pixels; the default drawable is shown while
            // loading and again if loading fails.
            ImageLoader.newRequest(context).apply {
                loadUrl(cardData.image)
                roundedCorners(BaseAppUtil.dpToPixel(6f))
                placeholder(R.drawable.baike_default)
                error(R.drawable.baike_default)
                centerCrop()
                into(goodsPictureView)
            }
        }
        // Runs after all text is set, pairing each text view with a cap: title 16, current price
        // 20, and price unit, original price and sold count 12.
        applyMaxFontSizes()
        return contentLayout
    }

    private fun applyMaxFontSizes() {
        BaseAppUtil.setMagicMaxFontText(titleView, Companion.MAX_FONT_SIZE16)
        BaseAppUtil.setMagicMaxFontText(priceUnitView, Companion.MAX_FONT_SIZE12)
        BaseAppUtil.setMagicMaxFontText(currentPriceView, Companion.MAX_FONT_SIZE20)
        BaseAppUtil.setMagicMaxFontText(originPriceView, Companion.MAX_FONT_SIZE12)
        BaseAppUtil.setMagicMaxFontText(payedNumsView, Companion.MAX_FONT_SIZE12)
    }

    /**
     * Can be called before or after getView; either way the lazy layout is created only once, and
     * the listener covers the whole card.
     */
    fun setContentOnClickListener(listener: View.OnClickListener) {
        contentLayout.setOnClickListener(listener)
    }

    companion object {
        private const val MAX_FONT_SIZE16 = 16
        private const val MAX_FONT_SIZE12 = 12
        private const val MAX_FONT_SIZE20 = 20
        private const val TAG = "TaobaoCardContent"
    }
}
