/*
 * Returns a fresh identity Matrix on each call, so applying it leaves the preview untransformed.
 */
package com.huawei.scanner.cameramodule.preview

import android.graphics.Matrix

/**
 * 默认的TransformMatrixStrategy
 *
 */
class DefaultTransformMatrixStrategy : TransformMatrixStrategy {

    override fun getTransformMatrix(): Matrix {
        return Matrix()
    }

}
