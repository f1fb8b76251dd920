/*
 * Adapts the fragment's translateViewMargin step into a plain (View, matrix) -> Unit function that
 * callers can hold without knowing the fragment type.
 */
package com.huawei.ixbeto.immersive.fragment

import android.view.View
import com.huawei.ixbeto.immersive.image.ScaleDrawer

/** Function reference to [ContentSelectionFragment.translateViewMargin] bound to [receiver]. */
class TranslateLayoutParametersImageViewFunc(val receiver: ContentSelectionFragment) : Function2<View, ScaleDrawer.TransformedImageMatrix,
        Unit> {
    /**
     * Passes both arguments through unchanged and adds no logic of its own.
     */
    override fun invoke(view: View, matrix: ScaleDrawer.TransformedImageMatrix) {
        receiver.translateViewMargin(view, matrix)
    }
}
