/*
 * Paints privacy mosaics onto a screen bitmap and hands the result to a MosaicProtectRenderView as
 * its background. Touch handling, the show-all preview, auto mosaic and plain content display each
 * launch a coroutine on the main scope. Each of these paints through paintMosaic on
 * Dispatchers.Default, then updates the view back on the main thread. They share renderJob:
 * processTouchEvent, showAutoMosaicAbleArea and showContent cancel an active render before
 * starting their own. processTouchEvent and showAllMosaicAbleArea read their bitmap and privacy
 * result through the callback set by bindMosaicRender, and do nothing until it is bound; touches
 * flip area statuses inside the MosaicPrivacyInfo itself.
 */
package com.huawei.ixbeto.privacyprotect.render

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.view.MotionEvent
import androidx.annotation.VisibleForTesting
import app.log.Logger
import app.util.PolygonUtil
import com.huawei.hag.abilitykit.proguard.MosaicPainter
import com.huawei.hag.abilitykit.proguard.MosaicPrivacyInfo
import com.huawei.hag.abilitykit.proguard.MosaicPrivacyInfoUtil
import com.huawei.hag.abilitykit.proguard.MosaicProtectRenderView
import com.huawei.hag.abilitykit.proguard.PrivacyDataSource
import com.huawei.hag.abilitykit.proguard.PrivacyRenderCallback
import com.huawei.ixbeto.hitouchcommon.common.util.ScreenBitmapCoordinateTransformUtil
import com.huawei.ixbeto.privacyprotect.PrivacyProtectReporter
import com.huawei.hitouch.privacyprotectmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PaintRenderImpl(private val mosaicProtectRenderView: MosaicProtectRenderView) : KoinComponent {
    /**
     * Resolved lazily through Koin with a PrivacyDataSource also taken from Koin; paintMosaic uses
     * it only for style indexes other than 0.
     */
    private val mosaicPainter: MosaicPainter by inject { parametersOf(get<PrivacyDataSource>()) }
    private val reporter: PrivacyProtectReporter by inject()
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Stays null until bindMosaicRender is called; the safe calls then yield null, so touch and
     * show-all handling return early.
     */
    private var mosaicRender: PrivacyRenderCallback? = null

    @VisibleForTesting
    internal var isShowAllFinished = false

    private var renderJob: Job? = null
    /**
     * Cancels only a job that is still active; the reference is kept and is overwritten by the
     * next launch.
     */
    private fun cancelRenderJob() {
        if (renderJob?.isActive == true) {
            renderJob?.cancel()
        }
    }

    fun clearResult() {
        Logger.info(TAG, "clearResult")
        mosaicProtectRenderView.clearMosaics()
    }

    /**
     * Returns null for a missing or recycled bitmap. With no privacy info, paintMosaic gets a null
     * list and returns the same bitmap unpainted. Added areas are drawn fully opaque (alpha 255)
     * in the given style.
     */
    fun paintBitmapWithMosaic(bitmap: Bitmap?, mosaicPrivacyInfo: MosaicPrivacyInfo?, index: Int): Bitmap? {
        if (bitmap == null || bitmap.isRecycled) {
            return null
        }
        val addMosaicsArray =
            if (mosaicPrivacyInfo != null) MosaicPrivacyInfoUtil.addedMosaicRects(mosaicPrivacyInfo) else null
        return paintMosaic(addMosaicsArray, bitmap, 255, index)
    }

    /**
     * The array must hold at least eight ints, as four x,y corner pairs, because indexes 0 to 7
     * are read; the corners form a polygon, so the area may be rotated or skewed rather than axis
     * aligned.
     */
    private fun isPointInRect(x: Int, y: Int, privacyRects: IntArray): Boolean {
        val point01 = Point(privacyRects[0], privacyRects[1])
        val point02 = Point(privacyRects[2], privacyRects[3])
        val point03 = Point(privacyRects[4], privacyRects[5])
        val point04 = Point(privacyRects[6], privacyRects[7])
        val isPointInRect = PolygonUtil.isInsidePolygon(Point(x, y), listOf(point01, point02, point03, point04))
        Logger.info(TAG, "isPointInRect result:$isPointInRect")
        return isPointInRect
    }

    /**
     * Flips the mosaic status of every area under the touch point, then repaints all added areas
     * opaquely over the screen bitmap.
     */
    fun processTouchEvent(
        activity: Activity,
        event: MotionEvent,
        styleIndex: Int,
        source: String,
        isFullScreen: Boolean
    ) {
        Logger.info(TAG, "processTouchEvent")
        cancelRenderJob()
        renderJob = scope.launch {
            // The bitmap and result are fetched inside the coroutine, after any earlier render has
            // been cancelled.
            val screenBitmap = mosaicRender?.getScreenBitmap()
            val mosaicPrivacyInfo = mosaicRender?.getPrivacyResult()
            if (screenBitmap == null || BitmapUtil.isEmptyBitmap(screenBitmap)) {
                return@launch
            }
            if (mosaicPrivacyInfo == null || !MosaicPrivacyInfoUtil.isValid(mosaicPrivacyInfo)) {
                return@launch
            }
            // Every area containing the point is toggled, so two overlapping areas under one touch
            // both flip.
            for ((i, privacy) in mosaicPrivacyInfo.areas.withIndex()) {
                // Maps the touch position from screen coordinates into the bitmap's coordinates so
                // it can be compared with the area corners.
                val points = ScreenBitmapCoordinateTransformUtil.transformScreenToCenterBitmap(
                    activity, screenBitmap, event.x, event.y
                )
                val xScreen = points[0]
                val yScreen = points[1]
                if (isPointInRect(xScreen, yScreen, privacy.points)) {
                    Logger.info(TAG, "index:$i")
                    switchMosaicStatus(i, source, isFullScreen, mosaicPrivacyInfo)
                }
            }
            val resultBitmap = withContext(Dispatchers.Default) {
                val addMosaicsArray = MosaicPrivacyInfoUtil.addedMosaicRects(mosaicPrivacyInfo)
                paintMosaic(addMosaicsArray, screenBitmap, 255, styleIndex)
            }
            mosaicProtectRenderView.updateBackgroundBitmap(resultBitmap)
            // With the flag false, a later showAllMosaicAbleArea does not cancel this render job.
            isShowAllFinished = false
        }
    }

    fun bindMosaicRender(mosaicRender: PrivacyRenderCallback) {
        this.mosaicRender = mosaicRender
    }

    fun refreshMosaicView() {
        mosaicProtectRenderView.setBackgroundTouchListener()
    }

    /**
     * Returns the input bitmap itself, possibly null, when it is missing or recycled or when there
     * are no rects. Otherwise it paints on a mutable ARGB_8888 copy, leaving the caller's bitmap
     * unchanged, and returns what the painting call produces.
     */
    @VisibleForTesting
    internal fun paintMosaic(
        privacyRectsArray: List<IntArray>?,
        bitmap: Bitmap?,
        alphaValue: Int,
        index: Int
    ): Bitmap? {
        Logger.info(TAG, "paintMosaic alphaValue:$alphaValue index:$index")
        if (bitmap == null || bitmap.isRecycled) {
            Logger.info(TAG, "invalid bitmap")
            return bitmap
        }
        if (privacyRectsArray.isNullOrEmpty()) {
            Logger.info(TAG, "privacyRectsArray is null!")
            return bitmap
        }
        val resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        // Style 0 crops a 60 by 60 square around the centre; for a 1080 by 2340 bitmap that is
        // Rect(510, 1140, 570, 1200). An empty crop, for example on a very small bitmap, returns
        // the original bitmap unpainted.
        val mosaicBitmap = if (index == 0) {
            val rect = Rect(
                bitmap.width / 2 - 30, bitmap.height / 2 - 30,
                bitmap.width / 2 + 30, bitmap.height / 2 + 30
            )
            val pattenBitmap = BitmapUtil.cropBitmap(resultBitmap, rect)
            if (BitmapUtil.isEmptyBitmap(pattenBitmap)) {
                Logger.info(TAG, "pattenBitmap is null")
                return bitmap
            }
            // Style 0 fills the areas with the app's default mosaic colour rather than a painter
            // pattern.
            val drawFunc = BitmapUtil.drawColorBackgroundForBitmapDefault(
                BaseAppUtil.getContext().getColor(R.color.color_default_mosaic)
            )
            BitmapUtil.paintPatternBackgroundForBitmap(
                resultBitmap, drawFunc, privacyRectsArray, alphaValue
            )
        } else {
            mosaicPainter.paintMosaic(resultBitmap, index, privacyRectsArray, alphaValue)
        }
        Logger.info(TAG, "paintMosaic alphaValue end:$alphaValue")
        return mosaicBitmap
    }

    /**
     * Draws a half transparent preview (alpha 127) of every mosaic-able area, unless the touch
     * falls inside one of them. The bitmap and info checks run synchronously, before anything is
     * launched.
     */
    fun showAllMosaicAbleArea(activity: Activity, styleIndex: Int, event: MotionEvent) {
        Logger.info(TAG, "showAllMosaicAbleArea")
        val screenBitmap = mosaicRender?.getScreenBitmap()
        val mosaicPrivacyInfo = mosaicRender?.getPrivacyResult()
        if (screenBitmap == null || screenBitmap.isRecycled) {
            Logger.info(TAG, "invalid screenBitmap")
            return
        }
        if (mosaicPrivacyInfo == null || !MosaicPrivacyInfoUtil.isValid(mosaicPrivacyInfo)) {
            Logger.info(TAG, "invalid mosaicPrivacyInfo")
            return
        }
        if (isShowAllFinished) {
            Logger.info(TAG, "isShowAllFinished:$isShowAllFinished")
            // A previous render is cancelled only after a finished preview; otherwise it keeps
            // running alongside the new job.
            cancelRenderJob()
        }
        renderJob = scope.launch {
            for (privacy in mosaicPrivacyInfo.areas) {
                val points = ScreenBitmapCoordinateTransformUtil.transformScreenToCenterBitmap(
                    activity, screenBitmap, event.x, event.y
                )
                val xScreen = points[0]
                val yScreen = points[1]
                // A touch on an area leaves the current picture as it is and skips the preview.
                if (isPointInRect(xScreen, yScreen, privacy.points)) {
                    Logger.info(TAG, "no need to show all")
                    return@launch
                }
            }
            // Every mosaic-able area is drawn half transparent as a preview
            val resultBitmap = withContext(Dispatchers.Default) {
                val addMosaicsArray = MosaicPrivacyInfoUtil.allMosaicRects(mosaicPrivacyInfo)
                paintMosaic(addMosaicsArray, screenBitmap, 127, styleIndex)
            }
            mosaicProtectRenderView.updateBackgroundBitmap(resultBitmap)
            // Marks the preview as drawn, so a repeat call cancels before relaunching.
            isShowAllFinished = true
        }
    }

    /**
     * Reports the info, then paints only the automatically chosen areas opaquely. It does nothing
     * for null or invalid info. A null screenBitmap makes paintMosaic return null, and that null
     * is passed to the view.
     */
    fun showAutoMosaicAbleArea(screenBitmap: Bitmap?, mosaicPrivacyInfo: MosaicPrivacyInfo?, styleIndex: Int) {
        Logger.info(TAG, "showAutoMosaicAbleArea")
        if (mosaicPrivacyInfo != null && MosaicPrivacyInfoUtil.isValid(mosaicPrivacyInfo)) {
            reporter.reportMosaicPrivacyInfo(mosaicPrivacyInfo)
            cancelRenderJob()
            renderJob = scope.launch {
                val resultBitmap = withContext(Dispatchers.Default) {
                    val addMosaicsArray = MosaicPrivacyInfoUtil.autoMosaicRects(mosaicPrivacyInfo)
                    paintMosaic(addMosaicsArray, screenBitmap, 255, styleIndex)
                }
                mosaicProtectRenderView.updateBackgroundBitmap(resultBitmap)
            }
        }
    }

    /**
     * The returned Job is the outer coroutine. The render is launched directly on scope, not as
     * its child, so cancelling the returned Job after that point does not stop the render;
     * renderJob tracks it instead.
     */
    fun showContent(mosaicPrivacyInfo: MosaicPrivacyInfo?, screenBitmap: Bitmap?, styleIndex: Int): Job {
        return scope.launch {
            Logger.info(TAG, "showContent")
            cancelRenderJob()
            renderJob = scope.launch {
                val resultBitmap = withContext(Dispatchers.Default) {
                    val addMosaicsArray =
                        if (mosaicPrivacyInfo != null) MosaicPrivacyInfoUtil.addedMosaicRects(mosaicPrivacyInfo) else null
                    paintMosaic(addMosaicsArray, screenBitmap, 255, styleIndex)
                }
                mosaicProtectRenderView.updateBackgroundBitmap(resultBitmap)
            }
        }
    }

    /**
     * Toggles one area between 1 and 0 in place and reports the change as remove or add. Any other
     * status value is left unchanged and unreported. A missing area type still flips the status
     * but skips the report.
     */
    private fun switchMosaicStatus(
        id: Int,
        source: String,
        isFullScreen: Boolean,
        mosaicPrivacyInfo: MosaicPrivacyInfo
    ) {
        val mosaicStatus = mosaicPrivacyInfo.statuses[id]
        Logger.info(TAG, "switchMosaicStatus, id=$id status=$mosaicStatus")
        // Status 1 means the area is mosaicked, 0 means it is not
        when (mosaicStatus) {
            1 -> {
                val mosaicType = mosaicPrivacyInfo.areaTypes[id]
                if (mosaicType != null) {
                    reporter.reportMosaicTypeChange(REMOVE, source, isFullScreen, mosaicType)
                }
                mosaicPrivacyInfo.statuses[id] = 0
            }
            0 -> {
                val mosaicType = mosaicPrivacyInfo.areaTypes[id]
                if (mosaicType != null) {
                    reporter.reportMosaicTypeChange(ADD, source, isFullScreen, mosaicType)
                }
                mosaicPrivacyInfo.statuses[id] = 1
            }
        }
    }

    companion object {
        private const val TAG = "PaintRenderImpl"
        private const val ADD = "add"
        private const val REMOVE = "remove"
    }

}
