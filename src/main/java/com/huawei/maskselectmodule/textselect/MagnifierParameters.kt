/*
 * Wraps a view and a region rectangle as a callable that yields Koin injection parameters in that
 * same order.
 */
package com.huawei.maskselectmodule.textselect

import android.graphics.Rect
import android.view.View
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

// 放大镜注入参数：视图与区域
internal class MagnifierParameters(val view: View, val region: Rect) : () -> ParametersHolder {
    override operator fun invoke() = parametersOf(view, region)
}
