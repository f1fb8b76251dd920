/*
 * Wraps an inflated layout that holds a CustomGestureImageView and a zoom button, and keeps the
 * button's icon and accessibility text matched to the image's zoom level. The child views, both
 * icons and the Koin-injected ZoomConfigHelper are all resolved lazily. Only the (Context,
 * AttributeSet) constructor inflates the layout and wires up the click handler and the refresh
 * callback. setImage records the bitmap size in the helper before showing the bitmap. A button
 * click locks ZoomFlags and asks the image view to autoZoom using the helper's needsResize result.
 */
package com.huawei.base.ui.widget.scalableimagecardview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.log.Logger
import app.zoom.config.ZoomConfigHelper
import app.zoom.flags.ZoomFlags
import app.zoom.strategy.ZoomStrategy
import com.huawei.base.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScalableImageCardView : RelativeLayout, KoinComponent {
    /**
     * The helper is resolved from Koin on first use and is then cached by the lazy delegate.
     */
    private val zoomConfigLazy = inject<ZoomConfigHelper>()
    private val zoomConfigHelper: ZoomConfigHelper by zoomConfigLazy

    private lateinit var rootLayout: View
    /**
     * These icons load on first access, and the two-argument constructor reads both to set
     * auto-mirroring.
     */
    private val zoomInDrawableLazy = lazy {
        resources.getDrawable(R.drawable.ic_zoom_in)
    }
    private val zoomInDrawable: Drawable by zoomInDrawableLazy
    private val zoomOutDrawableLazy = lazy {
        resources.getDrawable(R.drawable.ic_zoom_out)
    }
    private val zoomOutDrawable: Drawable by zoomOutDrawableLazy


    /**
     * The listener receives true on a touch down and false on a touch up.
     */
    private var zoomStateListener: ((Boolean) -> Unit)? = null

    fun setZoomStateListener(listener: ((Boolean) -> Unit)?) {
        zoomStateListener = listener
    }

    /**
     * The listener runs before the children see the event, whether or not they consume it. Only
     * DOWN and UP call it; MOVE and CANCEL do not.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            zoomStateListener?.invoke(true)
        }
        if (ev.action == MotionEvent.ACTION_UP) {
            zoomStateListener?.invoke(false)
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Resolving this view reads rootLayout, so the layout must already be inflated.
     */
    private val gestureImageViewLazy = lazy {
        rootLayout.findViewById<CustomGestureImageView>(R.id.scalable_image_view)
    }
    private val gestureImageView: CustomGestureImageView by gestureImageViewLazy

    private val zoomImageLazy = lazy {
        rootLayout.findViewById<ImageView>(R.id.zoom_label)
    }
    private val zoomImage: ImageView by zoomImageLazy


    /**
     * INVISIBLE keeps the button's layout space, and the visibility check skips a redundant log
     * and set.
     */
    fun hideZoomButton() {
        if (zoomImage.visibility != View.INVISIBLE) {
            Logger.logInfo("ScalableImageCardView", "hideZoomButton")
            zoomImage.visibility = View.INVISIBLE
        }
    }

    /**
     * Passing true shows the zoom-out icon with the narrow description; passing false shows the
     * zoom-in icon with the enlarge description.
     */
    private fun refreshButtonStatus(isShowZoomInBtn: Boolean) {
        Logger.logInfo("ScalableImageCardView", "refreshButtonStatus isShowZoomIn: $isShowZoomInBtn")
        if (isShowZoomInBtn) {
            zoomImage.contentDescription = resources.getString(R.string.chip_narrow)
            zoomImage.setImageDrawable(zoomOutDrawable)
        } else {
            zoomImage.contentDescription = resources.getString(R.string.chip_enlarge)
            zoomImage.setImageDrawable(zoomInDrawable)
        }
    }

    fun showZoomButton() {
        if (zoomImage.visibility != View.VISIBLE) {
            Logger.logInfo("ScalableImageCardView", "showZoomButton")
            zoomImage.visibility = View.VISIBLE
        }
    }

    /**
     * The comparison is strict: with a minimum of 1.0, a zoom of 1.5 shows the zoom-out icon,
     * while exactly 1.0 shows the zoom-in icon.
     */
    fun updateZoomButtonState() {
        // 更新放大缩小icon
        if (gestureImageView.currentZoomFactor > gestureImageView.config.getMinZoom()) refreshButtonStatus(true)
        else refreshButtonStatus(false)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflating attaches the layout to this view, and the lazy child lookups below depend on
        // it.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.view_scalable_image, this)
        // Auto-mirroring flips these icons in right-to-left layouts.
        zoomImage.drawable.isAutoMirrored = true
        zoomInDrawable.isAutoMirrored = true
        zoomOutDrawable.isAutoMirrored = true

        zoomImage.setOnClickListener { onZoomButtonClick(it) }

        // Hands refreshButtonStatus to the image view so that it can update the button itself.
        gestureImageView.refreshButtonStatusFunction = ::refreshButtonStatus
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun setImage(bitmap: Bitmap) {
        zoomConfigHelper.setImageSize(bitmap.width, bitmap.height)
        gestureImageView.setImageBitmap(bitmap)
    }

    fun setDataReporter(reporter: ZoomStrategy) {
        gestureImageView.setDataReporter(reporter)
    }

    private fun onZoomButtonClick(view: View) {
        // A click is ignored while no image is set.
        gestureImageView.drawable ?: return

        ZoomFlags.lock()
        gestureImageView.autoZoom(zoomConfigHelper.needsResize())
    }
}
