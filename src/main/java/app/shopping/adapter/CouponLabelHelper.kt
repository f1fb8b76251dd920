/*
 * Fills a label row for a shopping item: an optional text coupon label comes first, then one image
 * badge for each recognised discount tag. Tags are matched by exact string against a fixed table
 * of badge drawables, and unmatched tags are skipped. Each badge is resized after it is posted, so
 * its width keeps the drawable's aspect ratio at the row's height.
 */
package app.shopping.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.huawei.ixbeto.shoppingsheetcontent.R

object CouponLabelHelper {
    /**
     * Keys must equal the incoming discount strings exactly; badge order follows the discount
     * array, not this map.
     */
    private val couponLabelDrawables: Map<String, Int> = mapOf(
        "全球购" to R.drawable.taobao_label_global,
        "淘宝心选" to R.drawable.taobao_lable_xinxuan,
        "天猫超市" to R.drawable.taobao_label_tmall,
        "聚划算" to R.drawable.taobao_label_ju,
        "天猫国际" to R.drawable.taobao_label_tmall_global
    )

    /**
     * add coupon item and tags to labels layout
     *
     * @param context context
     * @param labelsLayout layout
     * @param couponInfo coupon info
     * @param discount discount tags
     */
    @JvmStatic
    fun addLabels(
        context: Context,
        labelsLayout: LinearLayout,
        couponInfo: String,
        discount: Array<String>
    ) {
        // Clearing first makes repeated calls replace the earlier labels rather than add to them.
        labelsLayout.removeAllViews()
        if (!TextUtils.isEmpty(couponInfo)) {
            val couponItem =
                LayoutInflater.from(context).inflate(R.layout.sale_label_layout, null, false)
                        as TextView
            couponItem.text = couponInfo
            labelsLayout.addView(couponItem)
        }
        for (tag in discount.indices) {
            val drawableTag: Int? = couponLabelDrawables[discount[tag]]
            if (drawableTag == null) {
                continue
            }
            val tagItem =
                LayoutInflater.from(context).inflate(R.layout.image_label_layout, null, false)
                        as ImageView
            tagItem.setImageResource(drawableTag)
            // Posting runs the resize later on the view's message queue, once labelsLayout has a
            // measured height.
            tagItem.post { resizeLabelToHeight(tagItem, context, drawableTag, labelsLayout) }
            labelsLayout.addView(tagItem)
        }
    }

    private fun resizeLabelToHeight(
        label: ImageView,
        context: Context,
        resId: Int,
        labelsLayout: LinearLayout
    ) {
        val layoutParams = label.layoutParams
        val options = BitmapFactory.Options()
        // Decoding bounds only reads the drawable's pixel size into outWidth and outHeight without
        // allocating a bitmap.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(context.resources, resId, options)
        options.inSampleSize = 1
        options.inJustDecodeBounds = false
        val width = options.outWidth
        val height = options.outHeight
        // Width follows the drawable's aspect ratio: a 120×40 drawable in a 60-pixel row gets 60 *
        // 120 / 40 = 180, with the multiplication done first to keep integer precision.
        layoutParams?.width = labelsLayout.height * width / height
        if (layoutParams != null) {
            label.layoutParams = layoutParams
        }
    }
}
