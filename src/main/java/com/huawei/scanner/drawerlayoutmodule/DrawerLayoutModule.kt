/*
 * Koin module whose two factories build a ViewDragHelper and a CustomerInterpolator from
 * parameters passed at lookup. getDrawerLayoutModule exposes the module.
 */
package com.huawei.scanner.drawerlayoutmodule

import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.customview.widget.ViewDragHelper
import com.huawei.scanner.basicmodule.ui.panel.CustomerInterpolator
import org.koin.dsl.module

private val drawerLayoutModule = module {
    // Parameter order matters: index 0 is the ViewGroup and index 1 is the drag callback. Each
    // request creates a new instance.
    factory { parameters -> ViewDragHelper.create(parameters.elementAt<ViewGroup>(0, ViewGroup::class), parameters.elementAt<ViewDragHelper.Callback>(1, ViewDragHelper.Callback::class)) }
    factory { parameters -> CustomerInterpolator(parameters.elementAt<Interpolator>(0, Interpolator::class), parameters.elementAt<Interpolator>(1, Interpolator::class)) }
}

/**
 * 获取抽屉页面控制模块
 *
 * @return 抽屉模块
 */
fun getDrawerLayoutModule() = drawerLayoutModule
