/*
 * Describes content placed in a Drawer; DrawerFactory.render passes it to the drawer and reads its
 * initial DrawerConfig before adding the fragment.
 */
package com.huawei.scanner.drawerlayoutmodule.api

import androidx.fragment.app.Fragment
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig

/**
 * Drawer内容的接口，需要扩充为
 *
 */
interface DrawerContent {
    /**
     * 作为Drawer内部填充数据的接头
     */
    fun getFragment(): Fragment

    /**
     * 需要Drawer的初始化状态配置
     */
    fun getDrawerInitialConfig(): DrawerConfig

    /**
     * 通知应当重新计算高度
     */
    fun onNavigationBarShownChange()

    /**
     * DrawerFragment是否需要自动适应高度
     */
    fun isNeedDrawerHeightAutoAdapter(): Boolean {
        // Default opts in; implementers override to return false.
        return true
    }

    /**
     * TAG
     */
    fun getTAG(): String
}
