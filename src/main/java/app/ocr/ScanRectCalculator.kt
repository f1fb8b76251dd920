/*
 * Computes the scan frame as a pixel rectangle and formats it as a "left,top,right,bottom" string.
 * The default frame is the full screen minus margins read from dimension resources.
 * toBoxRectString scales a box whose center and size are fractions of the screen. It falls back to
 * the default string for a missing, incomplete or full-size box.
 */
package app.ocr

import android.graphics.Rect
import com.huawei.common.bean.petal.Box
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.isEquals
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.common.R

object ScanRectCalculator {

    @JvmStatic
    fun getDefaultRect(): Rect {
        val widthMargin = BaseAppUtil.getContext().resources.getDimension(R.dimen.default_rect_width_margin).toInt()
        val left = widthMargin
        val top = BaseAppUtil.getContext().resources.getDimension(R.dimen.default_rect_top_margin).toInt()
        // Left and right use the same margin, so the frame is centered horizontally.
        val right = ScreenUtil.getScreenWidth(BaseAppUtil.getContext()) - widthMargin
        val bottom = ScreenUtil.getScreenHeight(BaseAppUtil.getContext()) -
            BaseAppUtil.getContext().resources.getDimension(R.dimen.default_rect_bottom_margin).toInt()

        return Rect(left, top, right, bottom)
    }

    fun toRectString() = getDefaultRect().run {
        "$left,$top,$right,$bottom"
    }

    fun toBoxRectString(box: Box?): String {
        val defaultRectString = toRectString()

        if (box == null) {
            return defaultRectString
        }

        if (box.center_x == null || box.center_y == null || box.width == null || box.height == null) {
            return defaultRectString
        }

        // A box that isEquals reports as width and height 1.0 covers the whole screen, so the
        // default frame is used instead.
        if (box.width.isEquals(1.0) && box.height.isEquals(1.0)) {
            return defaultRectString
        }

        val width = ScreenUtil.getScreenWidth(BaseAppUtil.getContext()) * box.width
        val height = ScreenUtil.getScreenHeight(BaseAppUtil.getContext()) * box.height
        val centerX = ScreenUtil.getScreenWidth(BaseAppUtil.getContext()) * box.center_x
        val centerY = ScreenUtil.getScreenHeight(BaseAppUtil.getContext()) * box.center_y

        // On a 1080x2340 screen, a box with center 0.5,0.5 and size 0.5x0.25 gives 540x585 px
        // around 540,1170, which truncates to "270,877,810,1462".
        return "${(centerX - width / 2).toInt()},${(centerY - height / 2).toInt()}," +
            "${(centerX + width / 2).toInt()},${(centerY + height / 2).toInt()}"
    }

}
