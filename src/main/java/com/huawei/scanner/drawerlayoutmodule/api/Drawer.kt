package com.huawei.scanner.drawerlayoutmodule.api

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig

/**
 * 可往上拖拽面板Drawer，可设置内容给其中
 *
 */
interface Drawer {
    /**
     * 底部上拉面板Behavior，对外转交给依赖面板的上层
     */
    val drawerBehavior: CoordinatorLayout.Behavior<View>

    /**
     * 获取上拉面板当前上拉状态：
     *      [BottomSheetBehavior.STATE_EXPANDED]
     *      [BottomSheetBehavior.STATE_COLLAPSED]
     *      [BottomSheetBehavior.STATE_SETTLING]
     */
    val bottomSheetCurrentState: Int

    /**
     * 使用DrawerLayout中的渲染TAG
     */
    val renderTag: String

    /**
     * 作为DrawerFragment Fragment的外层接口，暴露
     */
    val fragment: Fragment

    /**
     * 暴露内部内容Fragment以供上层处理
     */
    val innerContent: Fragment?

    /**
     * 添加DrawerContent给DrawerLayout渲染
     */
    fun setInnerContent(content: DrawerContent)

    /**
     * 向Drawer注入相应的状态配置属性，用于控制Drawer的显示和隐藏
     */
    fun setDrawerInitialConfig(config: DrawerConfig)

    /**
     * 设置跳过中间态
     */
    fun setSkipCenterState()
}
