package com.huawei.scanner.hivisioncommon.menu

/**
 * 菜单点击接口
 *
 */
interface OnMenuClickListener {
    /**
     * 处理菜单点击事件
     *
     * @param menuName 菜单name
     */
    fun onMenuClick(menuName: String)
}
