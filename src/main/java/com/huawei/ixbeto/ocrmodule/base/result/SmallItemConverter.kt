/*
 * Holds minimum side lengths for image items, in whole pixels, and the float max and min helpers
 * that the two expand function adapters call.
 */
package com.huawei.ixbeto.ocrmodule.base.result

import com.huawei.ixbeto.ocrmodule.base.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

class SmallItemConverter {
    companion object {
        /**
         * Both values are read once, on first access, from the app context resources.
         */
        val minLongSideLength by lazy {
            BaseAppUtil.getContext().resources.getDimension(R.dimen.min_image_item_long_side_length).toInt()

        }
        val minShortSideLength by lazy {
            BaseAppUtil.getContext().resources.getDimension(R.dimen.min_image_item_short_side_length).toInt()

        }
    }

    fun getMax(width: Float, height: Float) = kotlin.math.max(width, height)

    fun getMin(width: Float, height: Float) = kotlin.math.min(width, height)
}
