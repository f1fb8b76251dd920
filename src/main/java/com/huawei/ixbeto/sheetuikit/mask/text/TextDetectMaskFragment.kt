/*
 * Shows a full-screen, zoomable background image behind a bottom sheet, plus a Lottie search
 * animation anchored to a selected region, and animates the sheet's parent container when the mask
 * is entered or left. onCreateView wires everything: the presenter calls back into this fragment,
 * the behavior drives zoomListener, and the image's zoom and gesture callbacks feed isTouchContent
 * and changeSearchImageAnimation. Those two decide between update(), which plays the animation,
 * and reset(), which hides it. The animation view is looked up only in onHide, so isInside returns
 * false until onHide has run. The background's narrowed or restored width is toggled through the
 * shared backgroundReset flag.
 */
package com.huawei.ixbeto.sheetuikit.mask.text

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.huawei.base.R as BaseR
import com.huawei.base.ui.widget.scalableimagecardview.CustomGestureImageView
import com.huawei.base.ui.widget.scalableimagecardview.ScalableImageCardView
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.ixbeto.sheetuikit.mask.animator.syncStartAnimator
import com.huawei.ixbeto.sheetuikit.reporter.TextDetectBackGroundViewReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

import app.ixbeto.sheet.SheetController
import app.search.view.ViewMarker
import app.search.view.IndexProvider
import app.search.view.ViewStateFlags
import app.search.view.RangeProvider
import app.search.view.EventListener
import app.search.view.VisibilityListener
import app.search.animation.AnimationControl
import app.search.animation.ResultAnimator
import app.search.animation.AnimationCallback
import app.search.animation.HeightEvaluator
import app.log.Logger

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.delay

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * The optional Koin scope supplies behavior and presenter. With a null scope both stay null and
 * every call on them is skipped.
 */
class TextDetectMaskFragment(scope: Scope? = null) : Fragment(), ViewStateFlags, IndexProvider, RangeProvider,
    ViewMarker, EventListener, VisibilityListener, AnimationCallback {

    private var rootView: View? = null
    private var backgroundImageView: ScalableImageCardView? = null
    private var contentContainer: View? = null
    private var parentView: ViewGroup? = null
    private var bottomSheetView: View? = null
    private val behavior = scope?.getOrNull<TextDetectMaskBehavior>()
    /**
     * Resolved while the fragment is being constructed, with the activity and scope passed as
     * injection parameters.
     */
    private val presenter = scope?.getOrNull<ResultAnimator> {
        parametersOf(activity, scope)
    }
    /**
     * The lookup runs once, on first access, and its result is cached. So it must first be read
     * after onCreateView has set rootView, or null is kept.
     */
    private val gestureImageView by lazy {
        rootView?.findViewById<CustomGestureImageView>(BaseR.id.scalable_image_view)
    }

    private var backgroundBitmap: Bitmap? = null
    private val screenHeight by lazy { BaseAppUtil.getRealScreenHeight() }
    private val screenWidth by lazy { BaseAppUtil.getRealScreenWidth() }
    private val navigationBarHeight by lazy { ScreenUtil.getVirtualBarHeight(BaseAppUtil.getContext()) }
    /**
     * Two thirds of the real screen height, e.g. 2400 px gives 1600. It serves as both range
     * bounds and as the panel allowance in isInside.
     */
    private val defaultPanelCenterHeight by lazy { screenHeight * 2 / 3 }
    private var animationView: LottieAnimationView? = null

    /**
     * Registered with behavior in onCreateView. show restores the full-size background and hides
     * the zoom button; hide narrows the background to the sheet and shows the zoom button.
     */
    private val zoomListener = object : AnimationControl {
        override fun show() {
            resetBackground()
            backgroundImageView?.hideZoomButton()
        }

        override fun hide() {
            rasterizeBackground()
            backgroundImageView?.showZoomButton()
        }
    }

    /**
     * While true, update() will not start or show the animation.
     */
    private var isPause = false

    override fun getStartIndex(): Int = defaultPanelCenterHeight
    override fun getEndIndex(): Int = defaultPanelCenterHeight

    private var controller: SheetController? = null

    override val scale: Float?
        get() = gestureImageView?.config?.minZoom

    /**
     * Returns a color int rather than an index; setCoordinatorBackground paints the coordinator
     * layout with it. It is null only when no context is available.
     */
    override fun getSelectedIndex(): Int? {
        return BaseAppUtil.getContext()?.getColor(R.color.pure_black)
    }

    override fun isSelected(): Boolean = false
    override fun isLoading(): Boolean = false

    /**
     * The anchor starts at the rect centre, with x capped so the view's right edge stays on
     * screen. At 480 dpi (8dp = 24 px), screen width 1080 and view width 200, the cap is 904;
     * positionAnimationView then subtracts 24, giving x = 880. It returns true only after the view
     * has been moved.
     */
    override fun isInside(rect: Rect): Boolean {
        Logger.logInfo(TAG, "setSelectRectInfo begin.")
        val anchorPoint = Point()
        val animationView = animationView ?: return false
        anchorPoint.x = min(rect.centerX(), screenWidth - animationView.width + dpToPx(8))
        anchorPoint.y = rect.centerY()

        // 这里是屏幕中可以显示的区域
        val displayArea = Rect(
            0,
            dpToPx(ICON_TOP) + animationView.height / 2,
            screenWidth,
            screenHeight - defaultPanelCenterHeight - dpToPx(52) - animationView.height / 2
        )
        // With 34dp = 102 px, view height 100 and screen height 2400, the area spans y 152 to 594
        // (2400 - 1600 - 156 - 50).
        if (!displayArea.contains(anchorPoint.x, anchorPoint.y)) {
            // Only y can be rescued here. A point outside the area only horizontally matches
            // neither branch and is rejected.
            if (!clampAnchorPointY(displayArea, rect, anchorPoint)) {
                Logger.logInfo(TAG, "setSelectRectInfo, anchorPoint is not in displayArea, " +
                        "anchorPointX: ${anchorPoint.x}, anchorPointY: ${anchorPoint.y}.")
                return false
            }
        }
        positionAnimationView(animationView, anchorPoint)
        Logger.logInfo(TAG, "setSelectRectInfo, ViewX: ${animationView.x}, ViewY: ${animationView.y}")
        return true
    }

    /**
     * Snaps y to an edge only when the centre lies beyond that edge but the rect still overlaps
     * it. With top 152, a rect spanning 100..200 has centre 150, so y becomes 152. A rect lying
     * wholly above or below returns false.
     */
    private fun clampAnchorPointY(displayArea: Rect, selectedRect: Rect, anchorPoint: Point): Boolean {
        return if (anchorPoint.y < displayArea.top && selectedRect.bottom > displayArea.top) {
            anchorPoint.y = displayArea.top
            true
        } else if (anchorPoint.y > displayArea.bottom && selectedRect.top < displayArea.bottom) {
            anchorPoint.y = displayArea.bottom
            true
        } else {
            false
        }
    }

    /**
     * Shifts the view 8dp left of the anchor and centres it vertically on the anchor, flooring
     * both coordinates at 0.
     */
    private fun positionAnimationView(view: LottieAnimationView, anchorPoint: Point) {
        view.x = max((anchorPoint.x - dpToPx(8)).toFloat(), 0F)
        view.y = max((anchorPoint.y - view.height / 2).toFloat(), 0F)
    }

    /**
     * Reads the current display density on every call. The integer division truncates, e.g. 8dp at
     * 440 dpi gives 3520 / 160 = 22 px.
     */
    private fun dpToPx(dp: Int): Int {
        val displayMetrics = DisplayMetrics()
        (BaseAppUtil.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getMetrics(displayMetrics)
        return (dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT).toInt()
    }

    /**
     * Holds the sheet controller used by onResume and isTouchContent. Until this runs, those calls
     * do nothing.
     */
    override fun onEvent(controller: SheetController) {
        this.controller = controller
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.logInfo(TAG, "onCreateView, $this")
        rootView = inflater.inflate(R.layout.fragment_text_detect_mask, container, false)
        parentView = container
        presenter?.setCallback(this)
        // Must follow activity attachment, since the coordinator layout is looked up through the
        // activity.
        setCoordinatorBackground()
        backgroundImageView = rootView?.findViewById(R.id.scalableBackgroundImage)
        behavior?.setMaskListener(zoomListener)
        backgroundImageView?.setDataReporter(inject<TextDetectBackGroundViewReporter>().value)
        contentContainer = activity?.findViewById(R.id.tablet_bar_content_container)
        // A bitmap is applied only if it was assigned before the view was created.
        backgroundBitmap?.let { backgroundImageView?.setImage(it) }
        bottomSheetView = activity?.findViewById(R.id.bottom_sheet)
        // The local copy lets the nullable property be smart-cast for setDependencyView.
        val bottomSheetView = bottomSheetView
        if (behavior != null && bottomSheetView != null) {
            behavior.setDependencyView(bottomSheetView)
        }
        backgroundImageView?.setZoomStateListener(::isTouchContent)
        gestureImageView?.changeSearchImageAnimationFunction = ::changeSearchImageAnimation
        return rootView
    }

    override fun onPause() {
        Logger.logInfo(TAG, "onPause")
        isPause = true
        super.onPause()
    }

    /**
     * With a null controller the comparison is null == false, so the sheet is hidden only when a
     * controller reports that it is not expanded.
     */
    override fun onResume() {
        super.onResume()
        Logger.logInfo(TAG, "onResume")
        isPause = false
        val controller = controller
        if (controller?.isSheetExpanded() == false) {
            controller?.hideSheet()
        }
    }

    /**
     * Chooses the dark or light asset pair from the current theme. A click dismisses through the
     * presenter. The view starts GONE until update() shows it.
     */
    private fun initSearchImageAnimation() {
        Logger.logInfo(TAG, "initSearchImageAnimation")
        animationView = rootView?.findViewById(R.id.animation_view)
        val animationView = animationView ?: return
        if (BaseAppUtil.isDark(BaseAppUtil.getContext())) {
            animationView.setAnimation(ANIMATION_JSON_DARK)
            animationView.setImageAssetsFolder(ANIMATION_IMAGE_DIR_DARK)
        } else {
            animationView.setAnimation(ANIMATION_JSON_LIGHT)
            animationView.setImageAssetsFolder(ANIMATION_IMAGE_DIR_LIGHT)
        }
        animationView.isClickable = true
        animationView.setOnClickListener { presenter?.dismiss() }
        animationView.visibility = View.GONE
    }

    /**
     * A missing activity falls back to an empty Intent, so the default NORMAL applies and the
     * result is false.
     */
    private fun isTvSource(): Boolean {
        return IntentExtraUtil.getStringExtra(activity?.intent ?: Intent(), SOURCE_KEY,
            SOURCE_TYPE_NORMAL) == SOURCE_TYPE_TV
    }

    override fun isScrollable(): Boolean = false
    override fun isExpanded(): Boolean = false
    override fun isMaskVisible(): Boolean = true

    /**
     * A touch collapses the sheet and, when the presenter's lastResult is false, re-evaluates the
     * animation at the current zoom. The elvis return leaves the whole method if there is no
     * gesture view. Releasing the touch hides the sheet.
     */
    private fun isTouchContent(isTouch: Boolean) {
        Logger.logInfo(TAG, "isTouchContent, $isTouch")
        if (isTouch) {
            controller?.collapseSheet()
            if (presenter?.lastResult == false) {
                changeSearchImageAnimation(gestureImageView?.currentZoomFactor ?: return)
            }
        } else {
            controller?.hideSheet()
        }
    }

    override fun onShow() {
        Logger.logInfo(TAG, "updateZoomStatus")
        backgroundImageView?.updateZoomButtonState()
    }

    /**
     * isNonMinZoomState is true when the zoom is more than THRESHOLD above minZoom, and null
     * without a gesture view. With min 1.0, a current scale of 1.0 gives a difference of 0, so the
     * animation is shown if it was hidden. At 1.5, or when it is already shown, it is hidden;
     * repeated calls at minimum zoom therefore alternate.
     */
    private fun changeSearchImageAnimation(currentScale: Float) {
        Logger.logInfo(TAG, "changeSearchImageAnimation, currentScale: $currentScale, "
                + "minZoom: ${gestureImageView?.config?.minZoom}")
        val isNonMinZoomState = gestureImageView?.let {
            val minScale = it.config.minZoom
            val scaleDiff = currentScale - minScale
            return@let scaleDiff > THRESHOLD
        }
        val animationView = animationView
        if (animationView?.isShown != true && isNonMinZoomState != true) {
            update()
        } else {
            reset()
        }
    }

    override fun reset() {
        Logger.logInfo(TAG, "hideSearchImageAnimation")
        animationView?.visibility = View.GONE
    }

    /**
     * cancelAnimation before playAnimation restarts the animation from its beginning. It shows
     * only when the presenter is expanded and the fragment is not paused.
     */
    override fun update() {
        Logger.logInfo(TAG, "showSearchImageAnimation, isAllowShow: ${presenter?.isExpanded}")
        if (presenter?.isExpanded == true && !isPause) {
            animationView?.run {
                cancelAnimation()
                playAnimation()
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Re-initialises the animation view on each call, which also hides it, before asking the
     * presenter to show.
     */
    override fun onHide() {
        initSearchImageAnimation()
        presenter?.show()
        Logger.logInfo(TAG, "onSheetStateStable")
    }

    /**
     * Waits briefly for attachment, then moves the parent from its current y to 0 while its height
     * animates from the screen height to the bottom sheet's top. Without a bottom sheet, the
     * screen height is used for the end height.
     */
    suspend fun enterMask() {
        Logger.logInfo(TAG, "enterMask, isAdded: $isAdded, $this")
        waitFragmentToAdd()
        val parentView = parentView ?: return
        val translationYAnimator = ObjectAnimator
            .ofFloat(parentView, "y", parentView.y, 0F)
        val params = parentView.layoutParams
        val startParams = CoordinatorLayout.LayoutParams(
            params.width, screenHeight
        )
        val endParams = CoordinatorLayout.LayoutParams(
            params.width, bottomSheetView?.top ?: screenHeight
        )
        val layoutParamsAnimator = ObjectAnimator.ofObject(
            parentView, "layoutParams", HeightEvaluator(parentView),
            startParams, endParams
        )
        val animateSet = AnimatorSet()
        // A sheet top below three quarters of the screen (e.g. 1800 px of 2400) gets a 60 ms
        // animation; otherwise 300 ms.
        val duration = if ((bottomSheetView?.top ?: 0) > screenHeight * 3 / 4) 60L else DURATION
        animateSet.playTogether(translationYAnimator, layoutParamsAnimator)
        animateSet.duration = duration
        animateSet.syncStartAnimator(duration * 2)
        rasterizeBackground()
        Logger.logInfo(TAG, "enterMask, end")
    }

    /**
     * Restores the background first, then grows the parent's height back to the screen height. The
     * y slide is added only for TV sources.
     */
    suspend fun exitMask() {
        Logger.logInfo(TAG, "exitMask, $this")
        val parentView = parentView ?: return
        resetBackground()
        val params = parentView.layoutParams
        val endParams = CoordinatorLayout.LayoutParams(
            params.width, screenHeight
        )
        val bgBitmapHeight = backgroundBitmap?.height ?: 0
        val scale = when {
            ScreenUtil.isFoldable() && BaseAppUtil.isDxdPhoneMainScreen(activity) -> BOTTOM_SHEET_SCALE_DXD
            else -> BOTTOM_SHEET_SCALE
        }
        // For example, a bitmap 1000 px tall with scale 0.6 gives -600. A 120 px navigation bar
        // then lowers finalY to -720.
        val endTranslationY = -(bgBitmapHeight * scale)
        var finalY = endTranslationY
        if (ScreenUtil.isNavigationBarShow()) {
            endParams.bottomMargin = -navigationBarHeight
            Logger.logInfo(TAG, "exitMask, endParams.bottomMargin: ${endParams.bottomMargin}")
            finalY -= navigationBarHeight
        }

        Logger.logInfo(TAG, "restore LayoutParams start " + params.height + ", end "
                + endParams.height)
        val layoutParamsAnimator = ObjectAnimator.ofObject(
            parentView, "layoutParams", HeightEvaluator(parentView),
            params, endParams
        )
        val animateSet = AnimatorSet()
        val originImageHeight = (screenHeight - bgBitmapHeight) / 2.0f

        // originImageHeight must be positive, because it divides the duration. A bitmap 1000 px
        // tall on a 2400 px screen gives 700, so the y animation lasts 300 * 600 / 700 ≈ 257 ms.
        if (isTvSource() && originImageHeight > 0) {
            Logger.logInfo(TAG, "Final Y is $finalY")
            val yAnimator = ObjectAnimator.ofFloat(parentView, "y", 0F, finalY)
            animateSet.playTogether(yAnimator, layoutParamsAnimator)
            layoutParamsAnimator.duration = DURATION
            yAnimator.duration = (DURATION * -endTranslationY / originImageHeight).toLong()
        } else {
            animateSet.play(layoutParamsAnimator)
            animateSet.duration = DURATION
        }
        animateSet.syncStartAnimator(DURATION * 2)
        Logger.logInfo(TAG, "exitMask, end")
    }

    /**
     * Sizes the image to the bottom sheet's width minus the content container's side padding, e.g.
     * 1080 - (24 + 24) = 1032. The flag makes repeated calls no-ops.
     */
    private fun rasterizeBackground() {
        if (backgroundReset) {
            return
        }
        Logger.logInfo(TAG, "do rasterizeBackground")
        val contentContainer = contentContainer
        if (contentContainer != null) {
            val sidePaddingWidth = contentContainer.paddingStart + contentContainer.paddingEnd
            backgroundImageView?.layoutParams?.width =
                bottomSheetView!!.width - sidePaddingWidth
        }
        backgroundReset = true
    }

    /**
     * True after rasterizeBackground and false after resetBackground. Each method checks it so
     * that it acts only once per state change.
     */
    private var backgroundReset = false

    /**
     * Sets wrap_content width (-2) and match_parent height (-1), then reassigns the params so the
     * change is laid out. The cast requires the image's parent to be a RelativeLayout. It also
     * hides the search animation.
     */
    private fun resetBackground() {
        if (!backgroundReset) {
            return
        }
        Logger.logInfo(TAG, "do resetBackground")
        backgroundImageView?.let {
            val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = -2
            layoutParams.height = -1
            it.layoutParams = layoutParams
        }
        backgroundReset = false
        reset()
    }

    private fun setCoordinatorBackground() {
        val coordinatorLayout = activity?.findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        getSelectedIndex()?.let {
            coordinatorLayout?.setBackgroundColor(it)
        }
    }

    /**
     * Checks isAdded up to 11 times, waiting 20 ms after each miss, about 220 ms in all. On
     * timeout it only logs, and the caller continues regardless.
     */
    private suspend fun waitFragmentToAdd() {
        for (i in 0..10) {
            if (isAdded) return
            delay(20)
        }
        Logger.warn(TAG, "waitFragmentToAdd timeout")
    }

    companion object {
        private const val TAG = "TextDetectMaskFragment"
        private const val ANIMATION_JSON_LIGHT = "search_image.json"
        private const val ANIMATION_IMAGE_DIR_LIGHT = "search_image"
        private const val ANIMATION_JSON_DARK = "search_image_night.json"
        private const val ANIMATION_IMAGE_DIR_DARK = "search_image_night"
        private const val SOURCE_KEY = "source_key"
        private const val SOURCE_TYPE_NORMAL = "NORMAL"
        private const val SOURCE_TYPE_TV = "TV"
        /**
         * The fraction of the bitmap height used as the slide distance on exit. Foldable devices
         * on their main screen use the DXD value.
         */
        private const val BOTTOM_SHEET_SCALE = 0.6F
        private const val BOTTOM_SHEET_SCALE_DXD = 0.25F
        private const val DURATION = 300L
        /**
         * The tolerance used when comparing the current zoom with minZoom.
         */
        private const val THRESHOLD = 1e-6
        private const val ICON_TOP = 34
    }
}
