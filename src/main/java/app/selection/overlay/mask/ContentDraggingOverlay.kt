/*
 * Paints a stacked, blurred outer glow around the contours of CaImageInfo image features. Touch
 * dragging goes to a ContentDraggingHandler built from the same OCR selection, image list and view
 * model. The image list lives both here and in the handler: updateImageResults keeps the two in
 * step, while setImageResults changes only the list that draw reads. Selection updates are stored
 * as the last DraggableDataSelectionInfo and its action, and enabling is mirrored into the
 * handler.
 */
package app.selection.overlay.mask

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import app.ixbeto.launch.PathBuilder
import app.immersive.drag.DraggableDataSelectionInfo
import app.log.Logger
import app.ocr.selection.OcrSelection
import app.selection.state.SelectableTarget
import app.selection.state.SelectionAction
import app.selection.state.SelectionInfo
import app.selection.state.Selector
import com.huawei.ixbeto.immersive.view.control.gestureprocessor.ContentDraggingHandler
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModelRefactor
import com.huawei.ixbeto.sheetuikit.adapters.ImageFeatureDataAdapter
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import com.huawei.ixbeto.sheetuikit.data.ImageFeatureData
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.common.R

class ContentDraggingOverlay(
    maskStatus: OcrSelection,
    var imageResults: List<ImageFeatureData>,
    contentSelectionViewModel: SelectionFragmentViewModelRefactor
) : SelectableTarget {

    private var enabled = true

    /**
     * True only when both the local flag and the handler report enabled.
     */
    override fun isEnabled() = enabled && draggingHandler.isEnabled()

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        draggingHandler.setEnabled(enabled)
    }

    override fun getSelector(): Selector = draggingHandler

    override fun getKey() = "ContentDraggingMask"

    private val draggingHandler = ContentDraggingHandler(
        maskStatus, imageResults, contentSelectionViewModel
    )
    internal var selectionInfo: DraggableDataSelectionInfo? = null

    var selectionDetail: SelectionAction? = null

    override fun draw(canvas: Canvas, matrix: Matrix, zoomedRect: RectF) {
        // Only CaImageInfo entries are passed to the adapter for contour collection.
        val dummyPurifier = ImageFeatureDataAdapter()
        val caData = imageResults.filterIsInstance<CaImageInfo>()
        drawShapes(canvas, dummyPurifier.collectContours(caData), matrix)
    }

    override fun updateSelection(newSelectionInfo: SelectionInfo, selectionAction: SelectionAction?) {
        Logger.logInfo(TAG, "updateSelection")
        // Any other SelectionInfo type is ignored and leaves the stored state unchanged.
        if (newSelectionInfo is DraggableDataSelectionInfo) {
            // 新旧数据都是同一个，忽略更新
            if (newSelectionInfo == this.selectionInfo && selectionDetail == selectionAction) {
                Logger.logInfo(TAG, "data is the same, stop updateSelection")
                return
            }
            this.selectionInfo = newSelectionInfo
            selectionDetail = selectionAction
        }
    }

    /**
     * Appends every point list to a single Path through PathBuilder, in list order.
     */
    internal fun buildPath(shapes: List<List<Point>>): Path {
        val path = Path()
        shapes.forEach { shape ->
            PathBuilder.appendToPath(shape, path)
        }
        return path
    }

    private fun drawShapes(canvas: Canvas, shapes: List<List<Point>>, matrix: Matrix) {
        val context = BaseAppUtil.getContext()
        val blurRadius = context.resources.getDimensionPixelSize(R.dimen.ui_4_dp).toFloat()
        // Four colours, each with the same outer blur, are drawn over the same outline so their
        // glows stack. An OUTER blur leaves the shape's interior unpainted.
        val paints = createPaints(
            listOf(
                R.color.dragging_mask_share_top_color,
                R.color.dragging_mask_share_right_color,
                R.color.dragging_mask_share_bottom_color,
                R.color.dragging_mask_share_left_color
            ),
            blurRadius
        )
        paints.forEach { paint ->
            val path = buildPath(shapes)
            path.transform(matrix)
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Colours are read from resources on every call, so a theme change shows on the next draw.
     */
    private fun createPaints(colorIds: List<Int>, blurRadius: Float): List<Paint> {
        return colorIds.map { colorId ->
            Paint().apply {
                color = BaseAppUtil.getContext().getColor(colorId)
                // 设置画笔的样式为填充
                style = Paint.Style.FILL
                // 路径拐角添加圆角
                pathEffect = CornerPathEffect(16f)
                // 为画笔设置模糊滤镜效果
                maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER)
            }
        }
    }

    internal fun setImageResults(newImageResults: List<ImageFeatureData>) {
        imageResults = newImageResults
    }

    fun updateImageResults(newImageResults: List<ImageFeatureData>) {
        imageResults = newImageResults
        draggingHandler.updateImageResults(newImageResults)
    }

    override fun setSelected(selected: Boolean) {
        // nothing to do for this mask
    }

    override fun clearSelection() {
        // nothing to do for this mask
    }

    companion object {
        private const val TAG = "ContentDraggingMask"
    }
}
