/*
 * Builds blurred, tinted backgrounds with rounded top corners for a list of views from one source
 * bitmap and sets them as those views' backgrounds. Callers supply the bitmap, the views and the
 * crop offsets through the setters, then call setBlurRequested(true) and updateBlurView. For each
 * view, updateBlurBitmap crops a strip of the source, may stack it on itself, then shrinks and
 * blurs it. dealBackgroundDrawable then overlays two colors, enlarges the result and rounds its
 * top corners. The recorded widths, heights and x positions are kept in lists parallel to
 * blurViews.
 */
package com.huawei.ixbeto.sheetuikit.blur

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View

import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat

import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.uikit.hweffect.engine.HwBlurEngine

import app.log.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * BottomSheet blur view manager
 */
open class BlurViewManager(val activity: Activity) {
    /**
     * Bitmap from which every view's strip is cropped; when it is empty, updateBlurBitmap yields
     * null and no background changes.
     */
    private var sourceBitmap: Bitmap? = null

    private var enabled = true

    private var blurRequested = false

    /**
     * Value that blurRequested had before the latest setBlurRequested call; updateBlurView acts
     * only when this is false and blurRequested is true.
     */
    private var wasBlurRequested = false

    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * The two colors and the corner radius are read from the activity's resources on first use,
     * which is when the first drawable is built.
     */
    private val SHEET_BLACK_COLOR by lazy {
        ContextCompat.getColor(activity, R.color.sheet_background_center)
    }

    private val SHEET_WHITE_COLOR by lazy {
        ContextCompat.getColor(activity, R.color.emui_bottomsheet_bg)
    }

    private val SHEET_ROUND_RADIUS by lazy {
        activity.resources.getDimensionPixelSize(R.dimen.emui_corner_radius_xlarge)
    }

    private val BACK_GROUND_BLUR_RADIUS = 60

    private val BACK_GROUND_SCALE_RATIO = 3

    /**
     * Shrink factor applied before blurring; scaleFactor holds its reciprocal, 4, and is used for
     * the enlargement afterwards.
     */
    private var scaleRatio: Float = 0.25f

    private var blurViews = mutableListOf<View>()

    private var mergeVertical = false

    private val viewWidths = mutableListOf<Int>()

    private val viewHeights = mutableListOf<Int>()

    private val viewTops = mutableListOf<Int>()

    private var scaleFactor = 4


    /**
     * Distance from the source bitmap's bottom edge to the crop's top edge, while bottomOffset is
     * the distance to the crop's bottom edge, so a valid crop needs topOffset greater than
     * bottomOffset.
     */
    private var topOffset = 0

    private var bottomOffset = 0


    open fun getLogTag() = "BlurVieManager"

    open fun setSourceBitmap(bitmap: Bitmap) {
        Logger.logInfo(getLogTag(), "setBitmap: $enabled")
        if (!enabled) return
        sourceBitmap = bitmap
    }

    open fun setBottomOffset(offset: Int) {
        if (!enabled) return
        bottomOffset = offset
    }

    open fun setMergeVertical(enable: Boolean) {
        mergeVertical = enable
    }

    open fun setBlurRequested(requested: Boolean) {
        if (!enabled) return
        wasBlurRequested = blurRequested
        blurRequested = requested
    }

    open fun setTopOffset(offset: Int) {
        if (!enabled) return
        topOffset = offset
    }

    open fun setBlurViews(blurViews: List<View>) {
        if (!enabled) return
        this.blurViews.clear()
        this.blurViews.addAll(blurViews)
    }

    open fun updateBlurView(): Boolean {
        Logger.logInfo(getLogTag(), "updateBlurView start: $enabled")
        if (!enabled) return true
        // Only a false-to-true change from the latest setBlurRequested call starts a rebuild; that
        // change stays in effect until setBlurRequested is called again, so repeated
        // updateBlurView calls rebuild each time.
        if (wasBlurRequested != blurRequested && blurRequested) {
            recordViewLayout()
            if (!checkViewLayout()) {
                Logger.logInfo(getLogTag(), "updateBlurView checkViewLayout fail, ignore this time")
                // Resetting the flag makes the next setBlurRequested(true) count as a new request.
                setBlurRequested(false)
                return false
            }
            // Drawables are built and applied on the main thread, which alone reads and changes the
            // blur views and their recorded layout
            uiScope.launch {
                val imgDrawableList = mutableListOf<BitmapDrawable?>()
                // All drawables are built before any is applied, and a null drawable leaves that
                // view's background as it was.
                repeat(blurViews.size) {
                    imgDrawableList.add(dealBackgroundDrawable(it))
                }
                imgDrawableList.forEachIndexed { index, imgDrawable ->
                    imgDrawable ?: return@forEachIndexed
                    blurViews[index].apply {
                        background = imgDrawable
                        // Clears the background tint so that it is not applied over the blurred
                        // image.
                        backgroundTintList = null
                    }
                }
            }
        }
        Logger.logInfo(getLogTag(), "updateBlurView end")
        return true
    }

    fun recordViewLayout() {
        viewWidths.clear()
        viewHeights.clear()
        viewTops.clear()
        blurViews.forEach {
            viewHeights.add(it.height)
            viewWidths.add(it.width)
            // The x position, not y, is recorded here, and cutBitmap uses it as the crop's left
            // edge.
            viewTops.add(it.x.toInt())
        }
    }

    /**
     * Returns false when there are no views, when the lists are not parallel to blurViews, or when
     * any view has zero width or height, as a view has before layout.
     */
    fun checkViewLayout(): Boolean {
        val size = blurViews.size

        if (size == 0) return false

        if (viewWidths.size != size || viewHeights.size != size || viewTops.size != size) return false

        for (i in 0 until size) {
            if (viewWidths[i] <= 0 || viewHeights[i] <= 0) return false
        }
        return true
    }

    private fun dealBackgroundDrawable(position: Int): BitmapDrawable? {
        Logger.logInfo(getLogTag(), "dealBackgroundBitmap")
        val blurBitmap = updateBlurBitmap(position) ?: kotlin.run {
            Logger.logInfo(
                getLogTag(),
                "dealBackgroundBitmap blurBitmap is null"
            )
            return null
        }
        // The blurred bitmap is overlaid with black, then with white, enlarged by scaleFactor *
        // BACK_GROUND_SCALE_RATIO = 4 * 3 = 12, given top corners of radius SHEET_ROUND_RADIUS and
        // wrapped as a drawable.
        val outputBitmap = BitmapUtil.transformBitmapToBitmapDrawable(
            BitmapUtil.getTopRoundedCornerBitmap(
                BitmapUtil.resizeBitmapByScale(
                    addColorOverlay(blurBitmap),
                    (scaleFactor * BACK_GROUND_SCALE_RATIO).toFloat(),
                    false
                ),
                SHEET_ROUND_RADIUS
            )
        )
        return outputBitmap
    }

    fun addColorOverlay(blurBitmap: Bitmap): Bitmap {
        val blackPaint = Paint().apply {
            color = SHEET_BLACK_COLOR
        }
        // The white overlay is drawn over the result of the black one.
        val blurBitmapWithBlack = BitmapUtil.addColorToBitmap(blurBitmap, blackPaint).get()

        val whitePaint = Paint().apply {
            color = SHEET_WHITE_COLOR
        }
        return BitmapUtil.addColorToBitmap(blurBitmapWithBlack, whitePaint).get()
    }

    open fun updateBlurBitmap(
        position: Int
    ): Bitmap? {
        if (BitmapUtil.isEmptyBitmap(sourceBitmap)) return null
        // Layout is recorded again for each position, so every drawable in one rebuild uses the
        // current view sizes.
        recordViewLayout()
        if (!checkViewLayout()) {
            Logger.logInfo(getLogTag(), "updateBlurView checkViewLayout fail, return null")
            return null
        }
        val cutBitmap = cutBitmap(
            sourceBitmap!!,
            viewWidths[position], viewTops[position]
        )

        // With mergeVertical, the cropped strip is merged vertically with itself before scaleRatio
        // shrinks it.
        val needBlurBitmap = if (mergeVertical) {
            BitmapUtil.verticalMergeBitmap(cutBitmap, cutBitmap).orElse(null)
        } else {
            cutBitmap
        }

        val resizeBitmap =
            BitmapUtil.resizeBitmapByScale(
                needBlurBitmap,
                scaleRatio,
                false
            )
        return getBlurBitmap(resizeBitmap)
    }


    fun getBlurBitmap(
        scaleBitmap: Bitmap?
    ): Bitmap? {
        Logger.logInfo(getLogTag(), "getBlurBitmap")
        if (BitmapUtil.isEmptyBitmap(scaleBitmap)) {
            Logger.error(getLogTag(), "getBlurBitmap scaleBitmap is null, return null")
            return null
        }
        // Returns null both for an empty input and when the blur engine yields null.
        return HwBlurEngine.blur(scaleBitmap, BACK_GROUND_BLUR_RADIUS, BACK_GROUND_SCALE_RATIO)
            ?.apply { Logger.logInfo(getLogTag(), "getBlurBitmap success") }
            ?: run {
                Logger.logInfo(getLogTag(), "getBlurBitmap fail, use default")
                null
            }
    }

    @VisibleForTesting
    internal fun isRectLegal(rect: Rect, bitmap: Bitmap): Boolean {
        // True only for a non-empty rect that lies wholly inside the bitmap.
        return rect.left < rect.right
                && rect.top < rect.bottom
                && rect.left >= 0
                && rect.top >= 0
                && rect.right <= bitmap.width
                && rect.bottom <= bitmap.height
    }

    /**
     * Crop bitmap from sourceBitmap
     *
     * @return cut bitmap, or null if the cut rect lies outside sourceBitmap
     */
    fun cutBitmap(
        sourceBitmap: Bitmap?,
        width: Int,
        top: Int
    ): Bitmap? {
        // Example: height 2000, topOffset 600, bottomOffset 0, view x 0 and width 1080 give
        // Rect(0, 1400, 1080, 2000), the bottom 600 rows. A topOffset that is not above
        // bottomOffset gives an empty rect, so the method returns null.
        val cutRectTop = sourceBitmap!!.height - topOffset
        val cutRectBottom = sourceBitmap.height - bottomOffset
        val cutRect = Rect(
            top, cutRectTop,
            width + top, cutRectBottom
        )
        Logger.logInfo(getLogTag(), "cutRect: $cutRect")
        if (isRectLegal(cutRect, sourceBitmap)) {
            Logger.logInfo(getLogTag(), "cutRect valid")
            return BitmapUtil.cropBitmap(sourceBitmap, cutRect)
        } else {
            Logger.error(getLogTag(), "cutRect invalid")
        }
        return null
    }
}
