/*
 * Shows a comma-separated string as tips across the text views inflated from a layout, one piece
 * per view. Only the two-argument constructor inflates the layout and collects the views, so with
 * the other constructors tipsViews stays empty and setTipsData shows nothing.
 */
package com.huawei.ixbeto.textdetectmodule.taobao

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.uikit.hwtextview.widget.HwTextView
import kotlin.math.min

class TaobaoTipsView : LinearLayout {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.taobao_subcard_tips_layout, this)

        findViewById<HwTextView>(R.id.taobao_card_tips_first)?.let {
            tipsViews.add(it)
        }
        findViewById<HwTextView>(R.id.taobao_card_tips_second)?.let {
            tipsViews.add(it)
        }
        findViewById<HwTextView>(R.id.taobao_card_tips_third)?.let {
            tipsViews.add(it)
        }
    }

    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i, 0)

    companion object {
        private const val TAG = "TaobaoTipsView"
    }

    /**
     * Kotlin runs this initializer before any secondary constructor body, so the list exists when
     * the constructor adds views to it.
     */
    private val tipsViews = mutableListOf<HwTextView>()

    fun setTipsData(data: String) {
        if (data.isBlank()) {
            Logger.info(TAG, "setTipsData data is empty")
            return
        }
        val tipsData = data.split(',')
        Logger.info(TAG, "setTipsData tips size : ${tipsData.size}")
        // For example, "a,b,c,d" with three views gives min(3, 4) = 3, and "d" is dropped. With
        // "a" only the first view changes; the others keep their earlier text and visibility.
        // Pieces are not trimmed, so spaces after commas stay in the text.
        val tipsCount = min(tipsViews.size, tipsData.size)
        for (i in 0 until tipsCount) {
            val tips = tipsData[i]
            val tipsView = tipsViews[i].apply {
                visibility = View.VISIBLE
                text = tips
            }
            BaseAppUtil.setMagicMaxFontText(tipsView, 12)
        }
    }
}
