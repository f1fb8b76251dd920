/*
 * Places clickable, numbered labels over the QR-code items of an image, and drives a crop view
 * that turns a picked item into a rectangular selection. initAndShow clears old labels, numbers
 * the QR-code items from 0 and adds a label at each item's centre, scaled by the view model's
 * bitmap scale. Clicking a label hands its item back to the view model. switchToNorvoTix and
 * selectImageItem act through the view stored by setCropView, so before that call they only
 * compute and log. selectImageItem hides the item's label and shows the crop rectangle at the
 * item's scaled bounds, enlarged to a minimum size when needed.
 */
package imageselect.drawer

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.RelativeLayout
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.ixbeto.sheetuikit.mask.common.LabelView
import com.huawei.scanner.basicmodule.activity.crop.customview.CropImageView
import com.huawei.scanner.basicmodule.activity.crop.customview.NorvoTixBound
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.qrcodemodule.R
import app.log.Logger
import ocr.result.ImageItem
import java.util.Locale

/**
 * 图片选取画笔，负责画label和选区
 */
class ImageSelectDrawer(
    private val imageList: Array<ImageItem>,
    private val imageSelectConfig: ImageSelectConfig?,
    private val viewModel: SelectionFragmentViewModel
) {
    /**
     * Holds every label added by addLabel. Labels leave it in removeLabels; it is cleared in onDestroy.
     */
    private val labelViews = mutableListOf<LabelView>()

    fun addLabel(
        rootLayout: ViewGroup,
        context: Context,
        imageItem: ImageItem,
        isHide: Boolean = false
    ) {
        val labelSize = context.resources.getDimensionPixelSize(R.dimen.label_size_dp)
        val labelView = LabelView(context)
        val params = RelativeLayout.LayoutParams(labelSize, labelSize)
        val bitmapScale = viewModel.getBitmapScale()
        // Centres the label on the item's scaled centre. With centre (200,100), scale 0.5 and
        // labelSize 48, leftMargin is 100-24=76 and topMargin is 50-24=26.
        params.leftMargin =
            (imageItem.rect.centerX() * bitmapScale).toInt() - labelSize / 2
        params.topMargin =
            (imageItem.rect.centerY() * bitmapScale).toInt() - labelSize / 2
        labelView.tag = imageItem
        labelView.visibility = View.GONE
        labelViews.add(labelView)
        // Inserting at childCount-1 places the label just below the current last child, so that
        // child stays on top. With no children the index is -1, which ViewGroup treats as
        // appending.
        rootLayout.addView(labelView, rootLayout.childCount - 1, params)
        if (isHide) {
            labelView.disappear()
        } else {
            labelView.appear()
        }
        // The spoken description uses the item's one-based position among QR-code items.
        labelView.contentDescription = getIndexDescription(context, imageItem.index)
        setAccessibilityState(labelView, true)
        labelView.setOnClickListener { viewModel.updateImageSelectData(imageItem) }
    }

    /**
     * The zero-based index becomes one-based and is used both to pick the plural form and as the
     * format argument, so index 2 is described with 3. Locale.ROOT keeps the digits from being
     * localised.
     */
    fun getIndexDescription(context: Context, curIndex: Int): String {
        val res = context.resources
        val adapterIndex = curIndex + 1
        val lanDescribe =
            res?.getQuantityString(com.huawei.scanner.common.R.plurals.object_xth_object, adapterIndex) ?: ""
        return String.format(Locale.ROOT, lanDescribe, adapterIndex)
    }

    /**
     * A true state marks the node selected and not checkable; false marks it unselected and
     * checkable. It is never reported as checked. addLabel always passes true.
     */
    internal fun setAccessibilityState(labelView: LabelView, state: Boolean) {
        labelView.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isSelected = state
                info.isCheckable = !state
                info.isChecked = false
            }
        }
    }

    fun removeLabels(rootLayout: ViewGroup) {
        // Walks backwards so that each removal does not shift the children still to be visited. It
        // removes every LabelView child, including ones this drawer never added; remove on
        // labelViews does nothing for those.
        for (index in rootLayout.childCount - 1 downTo 0) {
            val labelView = rootLayout.getChildAt(index)
            if (labelView is LabelView) {
                rootLayout.removeView(labelView)
                labelViews.remove(labelView)
            }
        }
    }

    internal fun hideLabel(labelView: LabelView) {
        Logger.logInfo("ImmersiveImageSelectDrawer", "hideThisView $labelView")
        // Only a label held in labelViews is hidden, matched by equality.
        for (label in labelViews) {
            if (label == labelView) {
                label.disappear()
            }
        }
    }

    /**
     * 清除旧label，为筛选出的图片项编号并添加label
     */
    fun initAndShow(rootLayout: ViewGroup, context: Context) {
        Logger.logInfo("ImmersiveImageSelectDrawer", "initAndShow")
        removeLabels(rootLayout)
        val validImageItems = mutableListOf<ImageItem>()
        for (imageItem in imageList) {
            if (imageItem.isQrCode) {
                validImageItems.add(imageItem)
            }
        }
        // Indices are reassigned among QR-code items only, so items [QR, text, QR] get 0 and 1,
        // and the text item keeps its previous index.
        validImageItems.forEachIndexed { index, imageItem ->
            imageItem.index = index
            addLabel(rootLayout, context, imageItem)
        }
    }

    var cropImageView: CropImageView? = null

    fun setCropView(view: CropImageView) {
        val lp = view.layoutParams
        if (lp is RelativeLayout.LayoutParams) {
            // Records the layout's margins in the tag before applyConfig overwrites them.
            view.tag = Point(lp.leftMargin, lp.topMargin)
        }
        cropImageView = view
        applyConfig(view)
    }

    fun applyConfig(view: CropImageView) {
        val lp = view.layoutParams
        if (lp is RelativeLayout.LayoutParams) {
            // Positions the view by the view model's translation; this happens only for
            // RelativeLayout params.
            lp.leftMargin = viewModel.getTranslateX().toInt()
            lp.topMargin = viewModel.getTranslateY().toInt()
            view.layoutParams = lp
        }
        // Without a config, only the positioning above is applied.
        val config = imageSelectConfig ?: return
        val rectBound = NorvoTixBound()
        view.setDrawable(config.bitmapDrawable)
        view.setCustomMaskColor(config.maskColor)
        if (config.floatCornerDrawable != null) {
            view.setFloatCornerDrawable(config.floatCornerDrawable)
        }

        // The default rect and clip rect are turned off here; switchToNorvoTix later shows the
        // clip rect according to the config.
        view.setNeedToSetDefaultRect(false)
        view.setShowClipRect(false)
        view.setCornerWidth(config.cornerWidth)
        val diffSize = BaseAppUtil.getDimenPixelById(com.huawei.scanner.common.R.dimen.ui_4_dp).toInt()
        // Each bound is inset from its bitmap edge by twice the corner width plus diffSize. With
        // cornerWidth 20, diffSize 12 and width 1000, leftBound is 52 and rightBound is 948.
        rectBound.leftBound = config.cornerWidth * 2 + diffSize
        rectBound.rightBound = viewModel.getBitmapWidth() - config.cornerWidth * 2 - diffSize
        rectBound.topBound = config.cornerWidth * 2 + diffSize
        rectBound.bottomBound = viewModel.getBitmapHeight() - config.cornerWidth * 2 - diffSize
        view.setNorvoTixBound(rectBound)
    }

    fun onDestroy() {
        Logger.logInfo("ImmersiveImageSelectDrawer", "onDestroy")
        // The label views stay in the layout here; only removeLabels takes them out.
        cropImageView = null
        labelViews.forEach { it.setOnClickListener(null) }
        labelViews.clear()
    }


    /**
     * 切换为矩形选区
     */
    fun switchToNorvoTix(rect: Rect) {
        // Scaling happens before the config check, so the log shows the scaled rect even when
        // there is no config.
        val scaledRect = scaleRect(rect, viewModel.getBitmapScale())
        Logger.logInfo("ImmersiveImageSelectDrawer", "switchToNorvoTix $scaledRect")
        val config = imageSelectConfig ?: return
        // Visibility and options are applied before the empty check, so an empty rect still shows
        // the view but leaves its current selection.
        cropImageView?.visibility = View.VISIBLE
        cropImageView?.setShowClipRect(config.shouClipRect)
        cropImageView?.setBoundIncludingNotch(config.boundIncludingNotch)
        cropImageView?.setFloatCornerRectMinWidth(config.floatCornerRectMinWidth)
        cropImageView?.setRectBottomExtraBound(config.rectBottomExtraBound)
        if (scaledRect.isEmpty) {
            return
        }
        // A rect with both sides at least the minimum is used as is. Otherwise each short side
        // grows to the minimum around the same centre: with minimum 100, a 60x150 rect gives width
        // 100 and height 150.
        if (config.floatCornerRectMinWidth <= scaledRect.width()
            && config.floatCornerRectMinWidth <= scaledRect.height()
        ) {
            cropImageView?.forceUpdateRect(scaledRect)
        } else {
            val width = Math.max(scaledRect.width(), config.floatCornerRectMinWidth)
            val height = Math.max(scaledRect.height(), config.floatCornerRectMinWidth)
            val newRect = BaseAppUtil.createRect(
                Point(scaledRect.centerX(), scaledRect.centerY()),
                width,
                height
            )
            Logger.logInfo(
                "ImmersiveImageSelectDrawer",
                "switchToNorvoTix expand rect $scaledRect to $newRect"
            )
            cropImageView?.forceUpdateRect(newRect)
        }
        cropImageView?.invalidate()
    }

    /**
     * 选中图片，并切换至矩形选区
     */
    fun selectImageItem(imageItem: ImageItem) {
        var labelView: LabelView? = null
        for (label in labelViews) {
            // Matches by summary rather than identity and takes the first match. If no label
            // matches, the selection still switches.
            if ((label.tag as? ImageItem)?.summary == imageItem.summary) {
                labelView = label
                break
            }
        }
        if (labelView != null) {
            hideLabel(labelView)
        }
        switchToNorvoTix(imageItem.rect)
    }

    companion object {
        /**
         * Delegates to ImageItem.scaleRect so labels and crop rects use the same scaling.
         */
        fun scaleRect(rect: Rect, scale: Float): Rect = ImageItem.scaleRect(rect, scale)
    }
}
