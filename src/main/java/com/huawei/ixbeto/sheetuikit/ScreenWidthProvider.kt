/*
 * Singleton provider that returns the real screen width in pixels, measured again on each call
 * through the application context.
 */
package com.huawei.ixbeto.sheetuikit

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

object ScreenWidthProvider : () -> Int {
    override fun invoke(): Int {
        return ScreenUtil.getRealScreenWidthPixels(BaseAppUtil.getContext())
    }
}
