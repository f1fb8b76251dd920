/*
 * Wraps the fragment's scaleImageMatrix as an (ImageView, TransformedImageMatrix) function, so
 * code that takes a plain callback can scale the image.
 */
package com.huawei.ixbeto.immersive.fragment

import android.widget.ImageView
import com.huawei.ixbeto.immersive.image.ScaleDrawer

/**
 * 应用变换矩阵的缩放委托
 * Delegate that scales an ImageView using a transformed matrix.
 */
class ScaleMatrixForImageViewFunction(private val fragment: ContentSelectionFragment) : (ImageView, ScaleDrawer.TransformedImageMatrix) -> Unit {
    override fun invoke(
        imageView: ImageView,
        transformedMatrix: ScaleDrawer.TransformedImageMatrix
    ) {
        // Keeps no state; every call passes both arguments on unchanged.
        fragment.scaleImageMatrix(imageView, transformedMatrix)
    }
}
