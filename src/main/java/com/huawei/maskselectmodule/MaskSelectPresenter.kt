/*
 * Routes selection input and settings to one of two injected presenters: a text-selection
 * presenter that works on OCR results, and a rectangle presenter that moves a crop frame. The
 * textSelected flag picks which presenter gets touch events, enable changes and clearing.
 * setTextSelected and setRectSelected flip that flag, enable one presenter and disable the other.
 * selectRect and selectText switch the mode before they hand over their data. setView must run
 * before resetView or clearView can reach the view.
 */
package com.huawei.maskselectmodule

import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import app.log.Logger
import app.mask.MaskModeController
import app.mask.MaskRectController
import app.mask.MaskSelectActions
import app.mask.MaskSelectConfig
import app.mask.MaskView
import app.norvotix.NorvoTixPresenter
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.maskselectmodule.norvotix.NorvoTixHelper
import com.huawei.maskselectmodule.textselect.TextSelectPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MaskSelectPresenter : KoinComponent, MaskSelectActions {

    /**
     * Koin's inject is lazy, so each presenter is resolved on first access, not when this object
     * is built.
     */
    val textPresenter: TextSelectPresenter by inject()

    val rectPresenter: NorvoTixPresenter by inject()
    /**
     * Starts false, so the object is in rectangle mode until setTextSelected or selectText runs.
     */
    private var textSelected = false

    /**
     * Stays null until setView runs; until then resetView and clearView do nothing because of the
     * safe calls.
     */
    private var view: MaskView? = null

    /**
     * 通过选区获取对应的文本数据
     *
     * @param rect 选区范围
     */
    override fun getTextInRect(rect: Rect?): String {
        return textPresenter.getSelectedText(rect)
    }

    /**
     * 设置新的选区
     *
     * @param rect 选区范围
     */
    override fun selectRect(rect: Rect?) {
        // The mode switches first, so rectPresenter is enabled before it gets the rectangle. A
        // null rect pushes the background instead of selecting.
        setRectSelected()
        if (rect == null) {
            rectPresenter.pushBackgroundWithRect()
        } else {
            rectPresenter.selectRect(rect)
        }
    }

    fun getSelectedIndex(): Int {
        return textPresenter.getSelectionLength()
    }

    /**
     * 获取选中的文字内容
     *
     * @return 选中的文字内容
     */
    fun getSelectedTextResult(): OcrTextResult? {
        return textPresenter.getSelectedResult()
    }

    /**
     * 判断当前是否有选中内容
     */
    fun hasValidSelection(): Boolean {
        // In rectangle mode this returns false without asking the text presenter.
        return if (textSelected) {
            textPresenter.tryRestoreSelection()
        } else {
            false
        }
    }

    /**
     * 清空选区
     */
    fun clearSelection() {
        // Text mode clears by refreshing the OCR lines; rectangle mode pushes an empty background.
        if (textSelected) {
            textPresenter.updateOcrLines()
        } else {
            rectPresenter.pushEmptyBackground()
        }
    }

    fun onTouchEvent(event: MotionEvent) {
        if (this.textSelected) {
            textPresenter.onTouchEvent(event)
        } else {
            rectPresenter.onTouchEvent(event)
        }
    }

    fun resetView() {
        view?.showHandsIfMoved()
    }

    fun clearView() {
        view?.hideHands()
    }

    fun setConfigInfo(configInfo: MaskSelectConfig) {
        textPresenter.setConfig(configInfo)
        // The rectangle presenter's view size is taken from the configured maximum background
        // width and height.
        rectPresenter.setViewSize(configInfo.backgroundMaxWidth, configInfo.backgroundMaxHeight)
        val firstDarkLayerColor = configInfo.firstDarkLayerColor
        val secondDarkLayerColor = configInfo.secondDarkLayerColor
        // Both colours must be set. If either is null, the rectangle presenter's colours are left
        // as they were.
        if (firstDarkLayerColor != null && secondDarkLayerColor != null) {
            rectPresenter.setBackgroundColors(firstDarkLayerColor, secondDarkLayerColor)
        }
    }

    internal fun isObjectSelectable(objectRect: Rect, scale: Int): Boolean {
        return textPresenter.isRectInSelection(objectRect, scale)
    }

    internal fun moveTo(scaledPoint: Int, absolutePoint: Int) {
        textPresenter.setSelectionRange(scaledPoint, absolutePoint)
    }

    internal fun setMaskDrawable(maskDrawable: Drawable?) {
        rectPresenter.setFloatCornerDrawable(maskDrawable)
    }

    fun setMaskClickable(isClickable: Boolean) {
        Logger.logInfo(TAG, "setMaskClickable: $isClickable")
        if (textSelected) {
            textPresenter.setEnabled(isClickable)
        } else {
            rectPresenter.setEnabled(isClickable)
        }
    }

    fun setView(view: MaskView) {
        this.view = view
        textPresenter.attachView(view)
        rectPresenter.setView(view)
    }

    internal fun setNorvoTixHelper(norvoTixHelper: NorvoTixHelper) {
        rectPresenter.setSelectHelper(norvoTixHelper)
    }

    fun setRectSelected() {
        Logger.logInfo(TAG, "setRectSelected")
        textSelected = false
        // Only one presenter stays enabled at a time, so touches and enable changes never reach
        // both.
        textPresenter.setEnabled(false)
        rectPresenter.setEnabled(true)
    }

    fun setNorvoTixListener(listener: MaskRectController) {
        rectPresenter.setSelectListener(listener)
    }

    fun setTextResult(textResult: OcrTextResult) {
        textPresenter.setTextResult(textResult)
    }

    internal fun selectText(
            textResult: OcrTextResult,
            selectEdgePoints: Array<Point?>,
            updateBar: Boolean
    ) {
        setTextSelected()
        // Null edge points are dropped before the hand-off. For example, [p, null, q] is passed on
        // as [p, q].
        textPresenter.setTextResultWithSelectEdgePoints(
                textResult, selectEdgePoints.filterNotNull().toTypedArray(), updateBar
        )
    }

    fun setTextSelected() {
        Logger.logInfo(TAG, "setTextSelected")
        textSelected = true
        textPresenter.setEnabled(true)
        rectPresenter.setEnabled(false)
    }

    fun setTextSelectListener(listener: MaskModeController) {
        textPresenter.attachListener(listener)
    }

    companion object {
        private const val TAG = "MaskSelectPresenter"
    }
}
