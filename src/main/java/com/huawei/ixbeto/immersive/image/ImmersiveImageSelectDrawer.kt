/*
 * Places clickable label views over the image items of a layout and drives a CropImageView
 * selection box, forwarding label taps and finished drags to SelectionFragmentViewModel.
 * initAndShow rebuilds the labels and singles out the largest non-excluded, non-ignored item.
 * bindCropView must run before onImageSelected, because switchToNorvoTix acts only on the bound
 * crop view. Positions use the view model's image scale. A drag is reported only after the box
 * rests for one second, and onDestroy cancels a pending report and drops the view references.
 */
package com.huawei.ixbeto.immersive.image

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.huawei.hag.abilitykit.proguard.ImageItem
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.RectDrawStyle
import com.huawei.hag.abilitykit.proguard.RectScaleUtils
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.scanner.basicmodule.activity.crop.customview.CropImageView
import com.huawei.scanner.basicmodule.activity.crop.customview.NorvoTixBound
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

class ImmersiveImageSelectDrawer(private val imageList: Array<ImageItem>, private val rectDrawStyle: RectDrawStyle?, private val viewModel: SelectionFragmentViewModel) {
    /**
     * Labels created by the latest initAndShow, in imageList order; onImageSelected and
     * onRectSelected work from this list.
     */
    private val labelViews: MutableList<LabelView> = mutableListOf()
    private var cropRectView: CropImageView? = null
    /**
     * The pending one-second report of a finished drag; a new drag start or onDestroy cancels it.
     */
    private var selectDelayJob: Job? = null

    private fun addLabelViewInternal(originView: ViewGroup, context: Context, iTem: ImageItem, isSelected: Boolean = false) {
        val labelViewSize = context.resources.getDimensionPixelSize(R.dimen.label_view_size)
        val labelView = LabelView(context)
        val layoutParams = RelativeLayout.LayoutParams(labelViewSize, labelViewSize)
        val scale = viewModel.imageScale()
        // Centers the square label on the scaled box center: with center x 200, scale 1.5 and size
        // 48, leftMargin is 300 - 24 = 276.
        layoutParams.leftMargin = (iTem.boundingRect().centerX() * scale).toInt() - labelViewSize / 2
        layoutParams.topMargin = (iTem.boundingRect().centerY() * scale).toInt() - labelViewSize / 2
        labelView.run {
            tag = iTem
            visibility = View.GONE
        }

        labelViews.add(labelView)
        // Inserting at childCount - 1 keeps the layout's last child drawn above the labels.
        originView.addView(labelView, originView.childCount - 1, layoutParams)
        if (isSelected) {
            labelView.hide()
        } else {
            labelView.show()
        }
        labelView.setOnClickListener {
            viewModel.onImageItemClick(iTem)
        }
    }

    private fun removeLabels(original: ViewGroup) {
        val lastIndex = original.childCount
        // Walks backwards so that removing a child does not shift the indices still to be visited.
        for (i in (lastIndex - 1) downTo 0) {
            val view: View? = original.getChildAt(i)
            if (view is LabelView) {
                original.removeView(view)
            }
        }
    }

    fun hideLabel(labelView: LabelView) {
        Logger.info(TAG, "hideThisView $labelView")
        labelViews.forEach {
            if (it == labelView) {
                it.hide()
            }
        }
    }

    private fun imageSelect(cropView: CropImageView) = object : CropImageView.RectTouchSelectChangeListener {
        override fun onSelectBegin() {
            Logger.info(TAG, "onSelectBegin")
            selectDelayJob?.cancel()
        }

        override fun onSelectEnd() {
            val cropRect = cropView.cropRect
            if (cropRect != null && !cropRect.isEmpty) {
                // The rect is read again after one second because the user may have dragged
                // further or cleared it; onSelectBegin cancels this job if a new drag starts
                // first.
                selectDelayJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(1000L)
                    val delayedCropRect = cropView.cropRect
                    if (delayedCropRect != null && !delayedCropRect.isEmpty) {
                        viewModel.onRectSelected(labelViews, delayedCropRect)
                    }
                    Logger.info(TAG, "onSelectEnd")
                }
                Logger.info(TAG, "onSelectEnd")
            }
        }
    }

    fun initAndShow(rootLayout: ViewGroup, context: Context) {
        Logger.info(TAG, "initAndShow")
        // Removes labels left by any previous call, from both the layout and the list, so repeated
        // calls do not stack them.
        removeLabels(rootLayout)
        labelViews.clear()
        var mainInnerSelection: ImageItem? = null
        imageList.filter {
            !it.isExcluded() && !it.isIgnored()
        }.also {
            if (it.isNotEmpty()) {
                mainInnerSelection = it[0]
                if (it.size > 1) {
                    // Keeps the candidate with the largest bounding area and treats a null rect as
                    // 0; the strict comparison keeps the earlier item on ties, so areas 5000,
                    // 6400, 6400 select the second.
                    var maxArea = mainInnerSelection?.boundingRect()?.run { width() * height() } ?: 0
                    for (ite in it) {
                        val area = ite.boundingRect()?.run { width() * height() } ?: 0
                        if (maxArea < area) {
                            maxArea = area
                            mainInnerSelection = ite
                        }
                    }
                }
            }
        }
        // Excluded or ignored items and the largest candidate pass false and call show(); every
        // other candidate passes true and calls hide().
        imageList.forEach {
            if (it.isExcluded() || it.isIgnored()) {
                addLabelViewInternal(rootLayout, context, it)
            } else {
                if (it == mainInnerSelection) {
                    addLabelViewInternal(rootLayout, context, it, false)
                } else {
                    addLabelViewInternal(rootLayout, context, it, true)
                }
            }
        }
    }

    fun bindCropView(view: CropImageView) {
        (view.layoutParams as? RelativeLayout.LayoutParams)?.let {
            // Stores the layout's original margins in the view tag before applyRectStyle replaces
            // them with the view model offsets.
            view.tag = Point(it.leftMargin, it.topMargin)
        }
        this.cropRectView = view
        applyRectStyle(view)
    }

    private fun applyRectStyle(cropView: CropImageView) {
        (cropView.layoutParams as? RelativeLayout.LayoutParams)?.let { originLayoutParams ->
            originLayoutParams.leftMargin = viewModel.cropOffsetX().toInt()
            originLayoutParams.topMargin = viewModel.cropOffsetY().toInt()
            cropView.layoutParams = originLayoutParams
        }
        // Without a draw style, only the margins change and no touch listener is installed, so
        // drags are never reported.
        rectDrawStyle?.run drawStyle@{
            val norvoTixBound = NorvoTixBound()
            cropView.run {
                setDrawable(this@drawStyle.cropDrawable())
                setCustomMaskColor(this@drawStyle.maskColor())
                this@drawStyle.floatCornerDrawable()?.let { setFloatCornerDrawable(it) }
                setNeedToSetDefaultRect(false)
                setShowClipRect(false)
                setCornerWidth(this@drawStyle.cornerWidth())
                setRectTouchSelectChangeListener(imageSelect(cropView))
                // The movable bounds are inset by twice the corner width on each side: display
                // width 1080 and corner width 20 give left 40 and right 1040.
                norvoTixBound.setLeftBound(this@drawStyle.cornerWidth() * 2)
                norvoTixBound.setRightBound(viewModel.displayWidth() - this@drawStyle.cornerWidth() * 2)
                norvoTixBound.setTopBound(this@drawStyle.cornerWidth() * 2)
                norvoTixBound.setBottomBound(viewModel.displayHeight() - this@drawStyle.cornerWidth() * 2)
                setNorvoTixBound(norvoTixBound)
            }
        }
    }

    fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        selectDelayJob?.cancel()
        selectDelayJob = null
        cropRectView = null
        // Clearing the listeners drops each label's click lambda, which holds the view model.
        labelViews.forEach {
            it.setOnClickListener(null)
        }
        labelViews.clear()
    }

    private fun switchToNorvoTix(selectedRect: Rect) {
        // Scales the item's rect by the same image scale used to place the labels.
        val realRect = RectScaleUtils.scaleRect(selectedRect, viewModel.imageScale())
        Logger.info(TAG, "switchToNorvoTix $realRect")
        rectDrawStyle?.run {
            cropRectView?.visibility = View.VISIBLE
            cropRectView?.setShowClipRect(this.isShowClipRect())
            cropRectView?.setBoundIncludingNotch(this.isBoundIncludingNotch())
            cropRectView?.setFloatCornerRectMinWidth(this.floatCornerRectMinWidth())
            cropRectView?.setRectBottomExtraBound(this.rectBottomExtraBound())
            // An empty rect leaves the crop view shown and configured, but it is neither moved nor
            // redrawn.
            if (realRect.isEmpty) {
                return@run
            }
            // A rect narrower or shorter than the minimum is rebuilt from its center point with
            // each side raised to at least the minimum, so 30x200 with a minimum of 100 becomes
            // 100x200.
            if (realRect.width() < this.floatCornerRectMinWidth() || realRect.height() < this.floatCornerRectMinWidth()) {
                val width = max(realRect.width(), this.floatCornerRectMinWidth())
                val height = max(realRect.height(), this.floatCornerRectMinWidth())
                val newRect = BaseAppUtil.createRect(Point(realRect.centerX(), realRect.centerY()), width, height)
                Logger.info(TAG, "switchToNorvoTix expand rect $realRect to $newRect")
                cropRectView?.forceUpdateRect(newRect)
            } else {
                cropRectView?.forceUpdateRect(realRect)
            }
            cropRectView?.invalidate()
        }
    }

    fun onImageSelected(imageItem: ImageItem) {
        var labelView: LabelView? = null
        labelViews.forEach {
            // Takes the first label whose tagged item has the same itemId; addLabelViewInternal
            // stores each item in its label's tag.
            if (labelView == null && (it.tag as? ImageItem)?.itemId() == imageItem.itemId()) {
                labelView = it
            }
        }
        labelView?.run {
            hideLabel(this)
        }
        // The crop box is moved even when no label matches.
        switchToNorvoTix(imageItem.boundingRect())
    }

    companion object {
        private const val TAG = "ImmersiveImageSelectDrawer"
    }
}
