/*
 * Gives an image card fixed dimensions taken from the screen's rasterized width, ignoring the size
 * the parent offers. In multi-image mode the card is square, and its width splits the usable row
 * among visibleCount cards. Otherwise the card spans nearly the full width at 16:9. The public
 * fields are read on every measure, so changes apply at the next layout pass.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder.detailcardviewholder

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.huawei.ixbeto.objectsheetcontent.R
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

class CustomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr){
    var multiImageMode :Boolean = true
    var visibleCount: Int = 3
    var margin = resources.getDimension(R.dimen.micro_blog_image_container_item_margin).toInt()
    var partialVisibleWidth: Int = resources.getDimension(R.dimen.micro_blog_image_partial_visible_width).toInt()


    // Single image mode uses a 16:9 card.
    private val cardHeight : Int
        get() = if (multiImageMode) {
            cardWidthInMultiImageMode
        } else {
            (cardWidthInSingleImageMode * 0.5625f).toInt()
        }

    private val cardWidth: Int
        get() = if (multiImageMode) {
            cardWidthInMultiImageMode
        } else {
            cardWidthInSingleImageMode
        }

    // From three images on, part of the next card stays visible.
    private val cardWidthInMultiImageMode: Int
        get() {
            val containerWidth = containerWidth - resources.getDimension(R.dimen.micro_blog_image_container_start_margin).toInt() * 2
            // The start margin is subtracted three times in total. For example, take raster width
            // 1080, start margin 24, item margin 8, peek width 60 and three cards. The usable
            // width is 1032, and (1032 - 24 - 24 - 60) / 3 = 308.
            return if (visibleCount < 3) {
                (containerWidth - parentStartMargin - margin * visibleCount) / visibleCount
            } else {
                (containerWidth - parentStartMargin - margin * visibleCount - partialVisibleWidth) / visibleCount
            }
        }

    private val cardWidthInSingleImageMode: Int
        get() = containerWidth - parentStartMargin * 4

    private val containerWidth: Int
        get() = ScreenUtil.getRasterizeWidth(context, 0)

    private val parentStartMargin: Int
        get() = resources.getDimension(R.dimen.micro_blog_image_container_start_margin).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY)
        )
    }
}
