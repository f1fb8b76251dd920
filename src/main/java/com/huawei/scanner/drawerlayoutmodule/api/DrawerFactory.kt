/*
 * Adds a configured DrawerFragment to a container through the given FragmentManager and returns it
 * as a Drawer.
 */
package com.huawei.scanner.drawerlayoutmodule.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.log.Logger
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerFragment

/**
 * 注入Drawer的上下文，用于渲染多个Drawer接口点(回调，数据结果独立，互不干扰)
 *
 */
class DrawerFactory(val fragmentManager: FragmentManager) {
    companion object {
        private const val TAG = "DrawerFactory"
    }

    /**
     * 开始渲染，传入需要渲染的Fragment位置
     *
     * @param drawerContent 传入的填充内容
     * @return 获取Drawer，这个接口可控制多个Drawer隐藏显示，回调
     */
    fun render(drawerContent: DrawerContent, containerId: Int): Drawer? {
        Logger.logInfo(TAG, "enter render")
        // Content and config are set before the tag lookup, so any instance that gets added is
        // already configured.
        val drawer = DrawerFragment.newInstance().apply {
            setInnerContent(drawerContent)
            setDrawerInitialConfig(drawerContent.getDrawerInitialConfig())
        }

        // If a fragment already holds this tag, it is returned unchanged and the new instance is
        // dropped.
        return (fragmentManager.findFragmentByTag(
            drawer.renderTag
        ) as? Drawer) ?: drawer.apply {
            Logger.logInfo(TAG, "start render")
            this@DrawerFactory.fragmentManager.beginTransaction().apply {
                // 渲染DrawerFragment
                add(containerId, drawer, drawer.renderTag)
                // commit schedules the add.
                commit()
            }
        }
    }
}
