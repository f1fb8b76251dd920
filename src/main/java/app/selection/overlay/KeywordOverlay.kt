/*
 * Draws one stroked line for each segmented point group in the NluInfo list, and hands touch
 * selection to a KeyWordSelectionHandler built from the same list. Enabling is kept in two places,
 * a local flag and the handler's state. setEnabled updates both together, and isEnabled is true
 * only when both are.
 */
package app.selection.overlay

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import app.imageselect.KeyWordSelectionHandler
import app.log.Logger
import app.selection.model.HiLightLineConfig
import app.selection.state.Selectable
import app.selection.state.Selector
import app.util.ActivityLauncher.getDimensionPixelSizeOf
import com.huawei.common.bean.ocr.OcrTextResult.NluInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.common.R

class KeywordOverlay(private val nluInfo: List<NluInfo>) : Selectable {
    private var enabled = true

    override fun isEnabled(): Boolean = enabled && mKeywordMask.isEnabled()

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        mKeywordMask.setEnabledState(enabled)
    }

    override fun getSelector(): Selector = mKeywordMask

    override fun getKey(): String = KEY

    /**
     * Initialised during construction, before any override can be called, so the methods above can
     * use it even though it is declared after them.
     */
    private val mKeywordMask = KeyWordSelectionHandler(nluInfo)

    override fun draw(canvas: Canvas, matrix: Matrix, zoomedRect: RectF) {
        // An empty list draws nothing and only logs an error. Otherwise the paint and its colour
        // and width are rebuilt from resources on every call.
        if (nluInfo.isEmpty()) {
            Logger.logError(TAG, "invalid nlu info")
            return
        }
        val paint = Paint().apply { isAntiAlias = true }
        val style = createStrokeStyle(BaseAppUtil.getContext())
        paint.color = style.paintColor
        paint.strokeWidth = style.lineWidth.toFloat()
        paint.style = Paint.Style.STROKE

        nluInfo.forEach { info ->
            info.segmentedPointsGroup.forEach {
                // Each group must hold at least four points. The line runs from index 3 to index
                // 2, and both points are mapped through matrix in place before drawing.
                val startPoint = floatArrayOf(it[3]
                    .x.toFloat(), it[3].y.toFloat())
                val endPoint = floatArrayOf(it[2]
                    .x.toFloat(), it[2].y.toFloat())
                matrix.mapPoints(startPoint)
                matrix.mapPoints(endPoint)
                canvas.drawLine(
                    startPoint[0], startPoint[1], endPoint[0], endPoint[1], paint
                )
            }
        }
    }

    private fun createStrokeStyle(context: Context) = HiLightLineConfig(
        context.getColor(R.color.highlight_line),
        getDimensionPixelSizeOf(context, R.dimen.highlight_line_width).toFloat()
    )

    companion object {
        private const val KEY = "KeyWord"
        private const val TAG = "KeyWord"
    }
}
