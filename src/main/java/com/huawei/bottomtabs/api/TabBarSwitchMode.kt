package com.huawei.bottomtabs.api

/**
 * 底部栏三种模式的切换方式枚举
 */

enum class TabBarSwitchMode{
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal values.
     */
    CLICK, //点击
    SLIDE, //左右滑动
    GESTURE, //手势滑动
}
