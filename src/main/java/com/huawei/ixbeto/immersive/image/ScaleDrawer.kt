/*
 * Forwards image matrix changes to a selection view model as scale and translation values.
 * scaleViews stores the view model and views and returns refreshViews as a (Matrix) -> Unit
 * listener. Each listener call pushes the absolute values and a scale relative to the previous
 * call. onScaleEndCallback sends the final matrix as the background config, and clearViewModel
 * stops both from forwarding anything.
 */
package com.huawei.ixbeto.immersive.image

import android.graphics.Matrix
import android.view.View
import com.huawei.ixbeto.databinding.LayoutFragmentSelectionBinding
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel

class ScaleDrawer {

    private var scale = 1f
    private var views: List<View>? = null
    private var viewModel: SelectionFragmentViewModel? = null

    /**
     * Runs when a gesture ends and sends absolute values. It leaves the stored scale alone, so
     * relative factors in refreshViews keep counting from the last refresh.
     */
    val onScaleEndCallback: (Matrix) -> Unit = {
        viewModel?.apply {
            setBackgroundScaleConfig(it.getTransformedMatrix())
        }
    }

    private fun refreshViews(matrix: Matrix) {
        val transformedMatrix = matrix.getTransformedMatrix()
        viewModel?.apply {
            setScaleConfig(transformedMatrix)
            updateScaleAndPosition(
                transformedMatrix.transX,
                transformedMatrix.transY,
                transformedMatrix.scale / scale
            )
        }
        // Keeps the last absolute scale so updateScaleAndPosition gets a relative factor: going from 2.0 to
        // 3.0 passes 1.5. It starts at 1, so the first call passes the absolute scale.
        scale = transformedMatrix.scale
    }

    /**
     * Reads only the X scale and the translation, so Y scale and skew are dropped. A matrix scaled
     * by 2 and moved by (10, 20) yields (2, 10, 20).
     */
    private fun Matrix.getTransformedMatrix(): TransformedImageMatrix {
        val values = FloatArray(9)
        getValues(values)

        val scale = values[Matrix.MSCALE_X]
        val transX = values[Matrix.MTRANS_X]
        val transY = values[Matrix.MTRANS_Y]

        return TransformedImageMatrix(scale, transX, transY)
    }

    fun scaleViews(
        binding: LayoutFragmentSelectionBinding,
        viewModel: SelectionFragmentViewModel,
        views: List<View>
    ): (Matrix) -> Unit {
        this.viewModel = viewModel
        this.views = views
        return ::refreshViews
    }

    fun clearViewModel() {
        viewModel = null
    }

    data class TransformedImageMatrix(val scale: Float, val transX: Float, val transY: Float)
}
