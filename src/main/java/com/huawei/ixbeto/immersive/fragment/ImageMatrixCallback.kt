/*
 * Adapts the fragment to a (Matrix) -> Unit value that passes each matrix to onScaleChanged.
 */
package com.huawei.ixbeto.immersive.fragment

import android.graphics.Matrix

internal class ImageMatrixCallback(
    private val refactor: ContentSelectionFragmentRefactor,
) : (Matrix) -> Unit {
    override fun invoke(matrix: Matrix) {
        refactor.onScaleChanged(matrix)
    }
}
