/*
 * Wraps the fragment's translateImageMatrix as an (ImageView, TransformedImageMatrix) function,
 * the translation counterpart of ScaleMatrixForImageViewFunction.
 */
package com.huawei.ixbeto.immersive.fragment

import android.widget.ImageView
import com.huawei.ixbeto.immersive.image.ScaleDrawer

/**
 * 应用变换矩阵的平移委托
 * Delegate that translates an ImageView using a transformed matrix.
 */
class TranslateMatrixForImageViewFunction internal constructor(
    private val fragment: ContentSelectionFragment
) : (ImageView, ScaleDrawer.TransformedImageMatrix) -> Unit {
    override fun invoke(
        imageView: ImageView,
        transformedMatrix: ScaleDrawer.TransformedImageMatrix
    ) {
        // Keeps no state; each call passes both arguments to the fragment unchanged.
        fragment.translateImageMatrix(imageView, transformedMatrix)
    }
}
