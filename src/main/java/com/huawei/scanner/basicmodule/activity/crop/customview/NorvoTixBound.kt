/*
 * Holds the four edges of the crop frame in screen pixels. Any assignment outside the open range
 * between 0 and the real screen size is silently dropped, keeping the previous value. Right and
 * bottom start at -1 to mean unset, so reading them before an accepted assignment gives the full
 * screen width or height. Screen size is read lazily, once, on first use.
 */
package com.huawei.scanner.basicmodule.activity.crop.customview

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

/**
 * 选框上下左右边界的数据类, 只接受屏幕范围内的值
 */
class NorvoTixBound {
    private val screenWidth by lazy {
        ScreenUtil.getRealScreenWidthPixels(BaseAppUtil.getContext())
    }
    private val screenHeight by lazy {
        ScreenUtil.getRealScreenHeightPixels(BaseAppUtil.getContext())
    }

    var leftBound = 0
        set(value) {
            if (isValueInHorizontalRange(value)) {
                field = value
            }
        }

    var topBound = 0
        set(value) {
            if (isValueInVerticalRange(value)) {
                field = value
            }
        }

    /**
     * -1 marks unset, and the getter substitutes the screen width, for example 1080 on a 1080-px
     * screen. The setter never stores a negative, so this fallback lasts until the first accepted
     * value.
     */
    var rightBound = -1
        get() {
            if (field < 0) {
                return screenWidth
            }
            return field
        }
        set(value) {
            if (isValueInHorizontalRange(value)) {
                field = value
            }
        }

    var bottomBound = -1
        get() {
            if (field < 0) {
                return screenHeight
            }
            return field
        }
        set(value) {
            if (isValueInVerticalRange(value)) {
                field = value
            }
        }

    private fun isValueInHorizontalRange(value: Int): Boolean {
        // Only 1 to width-1 inclusive is accepted. On a 1080-px width, both 0 and 1080 are
        // rejected and the field keeps its old value.
        return value in 1..(screenWidth - 1)
    }

    private fun isValueInVerticalRange(value: Int): Boolean {
        return value in 1..(screenHeight - 1)
    }
}
