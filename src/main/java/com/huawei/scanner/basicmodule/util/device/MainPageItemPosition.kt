package com.huawei.scanner.basicmodule.util.device

/**
 * 布局界面中各个控件的top坐标
 */
data class MainPageItemPosition(
        /**
         * 相机预览窗口的顶部 Y 坐标。
         */
        var cameraPreviewTopPositionY: Float = 0.0f,

        /**
         * 单Tab下子Tab之间的距离。
         */
        var itemVerticalSpace: Float = 0.0f,

        /**
         * 当前的布局类型。
         */
        var layoutType: Int = 0,

        /**
         * 单Tab下底部Tab栏的底部边距
         */
        var bottomTabBarBottomMargin: Int = 0,

        /**
         * 单Tab下拍摄按钮中心的 y 坐标。
         */
        var takePictureButtonPositionY: Float = 0.0f,

        /**
         * 单Tab下子Tab顶部的 y 坐标。
         */
        var childTabBarPositionY: Float = 0.0f,

        /**
         * 功能栏顶部的 y 坐标。
         */
        var functionBarPositionY: Float = 0.0f)
