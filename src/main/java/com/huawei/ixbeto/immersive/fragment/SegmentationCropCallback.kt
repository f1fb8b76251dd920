/*
 * Adapts the fragment to a three-argument function value, passing selection content, execution
 * state and matrix unchanged to the fragment's three-parameter handleContentSelection.
 */
package com.huawei.ixbeto.immersive.fragment

import android.graphics.Matrix
import com.huawei.base.ui.widget.gestureimageview.view.ExecutionState
import com.huawei.base.ui.widget.gestureimageview.view.SelectionContent

internal class SegmentationCropCallback(
    private val refactor: ContentSelectionFragmentRefactor,
) : (SelectionContent, ExecutionState, Matrix) -> Unit {
    override fun invoke(
        currentInfo: SelectionContent,
        menuInfo: ExecutionState,
        matrix: Matrix,
    ) {
        refactor.handleContentSelection(currentInfo, menuInfo, matrix)
    }
}
