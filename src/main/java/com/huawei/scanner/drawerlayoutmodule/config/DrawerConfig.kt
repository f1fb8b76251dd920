package com.huawei.scanner.drawerlayoutmodule.config

/**
 * DrawerLayout初始化配置信息，需要由上层在渲染DrawerLayout时机传入
 *
 * @property canBottomTitleBarDrag 底部上拉栏是否允许可拖动
 */
data class DrawerConfig(
    val bottomStateHeight: Int,
    val centerStateHeight: Int,
    val topStateHeight: Int,
    val title: String,
    val canSheetMoveCallback: (() -> Boolean)?,
    val canBottomTitleBarDrag: Boolean = true
)
