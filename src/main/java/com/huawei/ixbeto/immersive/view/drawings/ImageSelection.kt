/*
 * Draws an image-selection overlay and keeps the selection state that drives it. updateSelection
 * takes the target rectangle and the image items from an ImageSelectionContent and also passes the
 * items to the handler, which is returned as the selector. draw maps these content-space
 * rectangles through the matrix into view space. It then dims everything outside the target and
 * frames the target with an icon. Unless hidden, it also centres a per-item icon on every other
 * item. The enabled state is held both here and in the handler.
 */
package com.huawei.ixbeto.immersive.view.drawings

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.geometry.addRectToPath
import app.imageselect.ImageSelectionHandler
import app.selection.overlay.ImageSelectionContent
import app.selection.state.ConfirmAction
import app.selection.state.SelectableTarget
import app.selection.state.SelectionAction
import app.selection.state.SelectionInfo
import app.selection.state.Selector
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.qrcodemodule.R
import ocr.result.ImageItem

class ImageSelection(val bundleRect: Rect) : SelectableTarget {

    private var selectionState: SelectionAction? = null

    private var selectedItems: List<ImageItem>? = null
    private var selectionRect: Rect? = null
    private val strategy = ImageSelectionHandler(bundleRect)
    private var enabled = true

    private var hidden = false
    private val context by lazy { BaseAppUtil.getContext() }
    private val maskColor by lazy {
        context.getColor(R.color.select_rect_mask_bg_color)
    }
    private var icon: Drawable? = null

    /**
     * Passing true hides the per-item icons that drawItemIcons draws, but the mask and frame are
     * still drawn.
     */
    override fun setSelected(selected: Boolean) {
        hidden = selected
    }

    override fun clearSelection() {
        selectionRect = null
    }

    /**
     * Reports enabled only when both this flag and the handler agree.
     */
    override fun isEnabled(): Boolean = enabled && strategy.isEnabled()

    override fun setEnabled(v: Boolean) {
        enabled = v
        strategy.setEnabled(v)
    }

    override fun getSelector(): Selector = strategy

    fun getIconResId(item: ImageItem): Int = item.resSource

    override fun getKey(): String = "ImageSelection"

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun draw(canvas: Canvas, matrix: Matrix, zoomedRect: RectF) {
        // The frame drawable is loaded on the first draw and reused after that.
        if (icon == null) {
            icon = this.context.getDrawable(R.drawable.ic_img_select)
        }

        // Nothing is drawn without a target rectangle, for example after clearSelection.
        selectionRect?.let { res ->
            val viewRectF = RectF(res)
            matrix.mapRect(viewRectF)

            // Dim everything outside the selected area
            canvas.save()
            canvas.clipOutPath(viewRectF.addRectToPath())
            canvas.drawColor(maskColor)
            canvas.restore()

            // The frame grows the target by iconRadius on each side. At 30 px, a 100x50 view
            // rectangle gives 160x110 bounds.
            val iconRadius = BaseAppUtil.dpToPixel(10.0f)
            val iconBound = RectF().apply {
                left = viewRectF.left - iconRadius
                top = viewRectF.top - iconRadius
                right = viewRectF.right + iconRadius
                bottom = viewRectF.bottom + iconRadius
            }
            icon?.bounds = Rect().also { iconBound.roundOut(it) }
            icon?.draw(canvas)

            // Per-item icons appear only when there is no action or the action is ConfirmAction.
            when (selectionState) {
                null -> drawItemIcons(matrix, iconRadius, canvas)
                ConfirmAction -> drawItemIcons(matrix, iconRadius, canvas)
                else -> {}
            }
        }
    }

    fun clipToBundle(rect: Rect): Rect {
        // Rect.intersect changes the caller's rect in place. If the rectangles do not overlap, the
        // rect is left unchanged.
        rect.intersect(bundleRect.left, bundleRect.top, bundleRect.right, bundleRect.bottom)
        return rect
    }

    fun drawItemIcons(matrix: Matrix, iconRadius: Int, canvas: Canvas) {
        if (hidden) {
            return
        }

        selectedItems?.forEach { item ->
            val resId = getIconResId(item)
            val icon = this.context.getDrawable(resId)
            // Items matching the current selection are skipped; the item's rect is clipped in place
            val compareRect = clipToBundle(item.rect)
            // Rect equality compares coordinates, so an item clipped to exactly the target gets no
            // icon.
            if (compareRect != selectionRect) {
                val viewRectF = RectF(item.rect)
                matrix.mapRect(viewRectF)
                // The icon is a square of side 4 × iconRadius centred on the item. A radius of 30
                // px gives 120 px.
                val iconBound = RectF().apply {
                    left = viewRectF.centerX() - iconRadius * 2
                    top = viewRectF.centerY() - iconRadius * 2
                    right = viewRectF.centerX() + iconRadius * 2
                    bottom = viewRectF.centerY() + iconRadius * 2
                }
                icon?.bounds = Rect().also { iconBound.roundOut(it) }
                icon?.draw(canvas)
            }
        }
    }

    override fun updateSelection(newSelectionInfo: SelectionInfo, action: SelectionAction?) {
        // The action is stored for any info type, but items and the target change only for
        // ImageSelectionContent.
        selectionState = action
        if (newSelectionInfo is ImageSelectionContent) {
            selectedItems = newSelectionInfo.allImages
            selectionRect = newSelectionInfo.targetRect
            strategy.setItems(selectedItems)
        }
    }
}
