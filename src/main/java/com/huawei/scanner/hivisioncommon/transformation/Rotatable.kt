package com.huawei.scanner.hivisioncommon.transformation

/**
 * 支持旋转
 */
interface Rotatable {

    /**
     * 设置UI角度
     *
     * @param degree UI角度
     */
    fun setViewOrientation(degree: Int)

    /**
     * 设置场景角度
     *
     * @param degree 场景角度
     */
    fun setModeOrientation(degree: Int)
}
