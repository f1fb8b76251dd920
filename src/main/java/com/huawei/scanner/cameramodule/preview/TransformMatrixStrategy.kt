/*
 * Declares a strategy that supplies a transform Matrix, or null.
 */
package com.huawei.scanner.cameramodule.preview

import android.graphics.Matrix

/**
 * 这是一个角度预留的接口,返回Transform矩阵的策略
 *
 */
interface TransformMatrixStrategy {

    fun getTransformMatrix(): Matrix?
}
