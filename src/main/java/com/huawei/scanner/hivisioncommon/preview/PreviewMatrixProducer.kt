/*
 * Declares a chainable producer of camera preview transforms. Each init or update method returns a
 * PreviewMatrixProducer, so the calls can be strung together. The matrix, the image matrix and the
 * preview offsets are read from it afterwards.
 */
package com.huawei.scanner.hivisioncommon.preview

import android.graphics.Matrix

interface PreviewMatrixProducer {
    fun initScaledMatrix(): PreviewMatrixProducer

    fun initScaled4To3Matrix(): PreviewMatrixProducer

    fun updateMatrix4To3ForLeftOnPadLandscape(): PreviewMatrixProducer

    fun updateMatrix4To3ForLeftOnDxdMainScreenPortrait(): PreviewMatrixProducer

    fun updateMatrix4To3ForYaxisOffsetTopOnPortrait(): PreviewMatrixProducer

    fun updateMatrixForXaxisCenteredOnPortrait(): PreviewMatrixProducer

    fun updateMatrixForYaxisCenteredOnPortraitForDxdMainScreen(): PreviewMatrixProducer

    fun updateMatrixToTopLeftOnLandscape(): PreviewMatrixProducer

    val matrix: Matrix

    val imageMatrix: Matrix

    val previewOffsetX: Int

    val previewOffsetY: Int
}
