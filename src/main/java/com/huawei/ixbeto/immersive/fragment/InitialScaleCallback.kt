/*
 * Adapts the fragment to a (Matrix) -> Unit value that forwards each matrix to
 * onInitialScaleChanged.
 */
package com.huawei.ixbeto.immersive.fragment

import android.graphics.Matrix

internal class InitialScaleCallback(
    private val refactor: ContentSelectionFragmentRefactor,
) : (Matrix) -> Unit {
    override fun invoke(matrix: Matrix) {
        refactor.onInitialScaleChanged(matrix)
    }
}
