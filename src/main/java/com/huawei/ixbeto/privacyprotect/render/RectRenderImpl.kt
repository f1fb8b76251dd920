/*
 * Manages the mosaic overlays for the detected privacy areas, tracking each area's visibility in
 * the statuses map of a MosaicPrivacyInfo. createBitmaps builds one bitmap per area and passes
 * them to initMosaicViews, which places them on the render view and keeps weak references to them
 * by area index. The later show, hide, recover and apply calls read the current info from the
 * callback given to setMosaicRender, so that must be set first. Until then those calls return
 * early, and applyMosaicsToBitmap returns its input unchanged. Status writes inside uiScope
 * coroutines land only after the view call before them completes.
 */
package com.huawei.ixbeto.privacyprotect.render

import android.graphics.Bitmap
import android.graphics.Canvas
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MosaicBitmapProcessor
import com.huawei.hag.abilitykit.proguard.MosaicPrivacyInfo
import com.huawei.hag.abilitykit.proguard.MosaicPrivacyInfoUtil
import com.huawei.hag.abilitykit.proguard.MosaicProtectRenderView
import com.huawei.hag.abilitykit.proguard.PrivacyRenderCallback
import com.huawei.ixbeto.privacyprotect.PrivacyProtectReporter
import com.huawei.hitouch.privacyprotectmodule.R
import com.huawei.scanner.basicmodule.performance.PerformanceTracker
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RectRenderImpl(private val mosaicProtectRenderView: MosaicProtectRenderView) : KoinComponent {

    private val performanceTracker by inject<PerformanceTracker>()
    private val reporter by inject<PrivacyProtectReporter>()
    private val bitmapProcessor by inject<MosaicBitmapProcessor>()

    /**
     * Lets the non-suspending methods run suspending view animations such as fadeInMosaic and
     * hideMosaic.
     */
    private val uiScope by inject<CoroutineScope>(qualifier = named("Coroutine_Scope_Ui"))

    /**
     * Filled once by getOrCreateColorBitmaps and never reset here, so it outlives clearResult.
     */
    private var cachedBitmaps: List<Bitmap>? = null
    private var mosaicRender: PrivacyRenderCallback? = null
    /**
     * Keyed by area index; an entry reads as null once its bitmap is collected, and
     * applyMosaicsToBitmap then skips that area.
     */
    private val bitmapCache: MutableMap<Int, WeakReference<Bitmap>> = mutableMapOf()

    /**
     * Clears the weak bitmap cache and the view's mosaics; cachedBitmaps and the statuses in the
     * current privacy info are left as they are.
     */
    fun clearResult() {
        Logger.info(TAG, "clearResult")
        bitmapCache.clear()
        mosaicProtectRenderView.clearMosaics()
    }

    /**
     * Returns null for a recycled bitmap and the same instance when there is no valid info;
     * otherwise returns a mutable ARGB_8888 copy with each visible area's cached bitmap drawn
     * scaled into its rect.
     */
    fun applyMosaicsToBitmap(sourceBitmap: Bitmap?): Bitmap? {
        val currentPrivacyInfo = mosaicRender?.getPrivacyResult()
        return sourceBitmap?.run {
            if (isRecycled) {
                return null
            }
            if (currentPrivacyInfo == null || !MosaicPrivacyInfoUtil.isValid(currentPrivacyInfo)) {
                return this
            }
            val bitmap = copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(bitmap)
            // Keeps only settled visible areas; with statuses {0:1, 1:0, 2:2}, only area 0 is
            // drawn, and area 2 is skipped while it fades.
            val mEzaMosaicInfoStatus = currentPrivacyInfo.statuses.filter {
                it.value == MOSAIC_STATUS_MOSAIC_VISIBLE
            }
            mEzaMosaicInfoStatus.forEach {
                val tempBitmap = bitmapCache[it.key]?.get()
                // The status key is used as an index into areas, so every key must be a valid area
                // index.
                val tempRect = currentPrivacyInfo.areas[it.key].rect
                if (tempBitmap != null && !BitmapUtil.isEmptyBitmap(tempBitmap) && tempRect != null) {
                    canvas.drawBitmap(tempBitmap, null, tempRect, null)
                }
            }
            bitmap
        }
    }

    /**
     * Once a list is cached it is returned even if a different info is passed, and a null or
     * area-less info then still yields the old list.
     */
    fun getOrCreateColorBitmaps(mosaicPrivacyInfo: MosaicPrivacyInfo?): List<Bitmap>? {
        val cached = cachedBitmaps
        if (cached != null) {
            return cached
        }
        return if (mosaicPrivacyInfo != null && mosaicPrivacyInfo.areas.isNotEmpty()) {
            val defaultColor = BaseAppUtil.getContext().getColor(R.color.color_default_mosaic)
            mosaicPrivacyInfo.areas.map {
                BitmapUtil.drawColorBackgroundForBitmap(defaultColor, it.rect)
            }.also {
                cachedBitmaps = it
            }
        } else {
            null
        }
    }

    /**
     * Hides each settled visible area in its own UI coroutine and marks it invisible only after
     * hideMosaic returns.
     */
    fun hideVisibleMosaicView() {
        val currentPrivacyInfo = mosaicRender?.getPrivacyResult()
        if (currentPrivacyInfo == null || !MosaicPrivacyInfoUtil.isValid(currentPrivacyInfo)) {
            Logger.info(TAG, "hideVisibleMosaicView mosaicPrivacyInfo is invalid")
            return
        }
        currentPrivacyInfo.statuses.forEach { (index, _) ->
            val status = currentPrivacyInfo.statuses[index]
            if (status == MOSAIC_STATUS_MOSAIC_VISIBLE) {
                uiScope.launch {
                    mosaicProtectRenderView.hideMosaic(index)
                    currentPrivacyInfo.statuses[index] = MOSAIC_STATUS_MOSAIC_INVISIBLE
                }
            }
        }
    }

    /**
     * The bitmaps are matched to areas by position, so their counts must be equal; a mismatch is
     * logged, and no view is created.
     */
    fun initMosaicViews(bitmaps: List<Bitmap>?, mosaicPrivacyInfo: MosaicPrivacyInfo?) {
        if (mosaicPrivacyInfo == null || !MosaicPrivacyInfoUtil.isValid(mosaicPrivacyInfo)) {
            return
        }
        if (bitmaps == null || bitmaps.size != mosaicPrivacyInfo.areas.size) {
            Logger.error(TAG, "invalid input")
            return
        }
        // Marks the end of bitmap creation for the performance group, and the stopTrack call below
        // marks when the views are ready.
        performanceTracker.track(PERF_EVENT_GROUP, "crop_and_blur_end")
        bitmaps.forEachIndexed { index, bitmap ->
            mosaicProtectRenderView.initMosaicView(index, bitmap, mosaicPrivacyInfo.areas[index].rect)
            bitmapCache[index] = WeakReference(bitmap)
        }
        performanceTracker.stopTrack(PERF_EVENT_GROUP, "init_view_end")
    }

    /**
     * Reapplies full or zero alpha without animation for an area in a settled state. The status
     * passes through its transitional value and returns to the same settled value. Fading areas (2
     * or 3) and unknown keys are left untouched.
     */
    fun recoverOneMosaic(index: Int, mosaicPrivacyInfo: MosaicPrivacyInfo) {
        val status = mosaicPrivacyInfo.statuses[index]
        Logger.info(TAG, "recoverOneMosaic, id=$index status=$status")
        when (status) {
            MOSAIC_STATUS_MOSAIC_VISIBLE -> {
                mosaicPrivacyInfo.statuses[index] = MOSAIC_STATUS_ALPHA_VISIBLE
                mosaicProtectRenderView.setMosaicAlpha(index, 1f)
                mosaicPrivacyInfo.statuses[index] = MOSAIC_STATUS_MOSAIC_VISIBLE
            }
            MOSAIC_STATUS_MOSAIC_INVISIBLE -> {
                mosaicPrivacyInfo.statuses[index] = MOSAIC_STATUS_ALPHA_INVISIBLE
                mosaicProtectRenderView.setMosaicAlpha(index, 0f)
                mosaicPrivacyInfo.statuses[index] = MOSAIC_STATUS_MOSAIC_INVISIBLE
            }
        }
    }

    /**
     * Resets every area's alpha to match its stored visibility, using the current info from the
     * callback.
     */
    fun recoverToMosaicStatus() {
        val currentPrivacyInfo = mosaicRender?.getPrivacyResult()
        if (currentPrivacyInfo == null || !MosaicPrivacyInfoUtil.isValid(currentPrivacyInfo)) {
            Logger.info(TAG, "recoverToMosaicStatus mosaicPrivacyInfo is invalid")
            return
        }
        currentPrivacyInfo.statuses.forEach { (index, _) ->
            recoverOneMosaic(index, currentPrivacyInfo)
        }
    }

    fun setMosaicRender(mosaicRender: PrivacyRenderCallback) {
        this.mosaicRender = mosaicRender
    }

    /**
     * Shows every area at half alpha as a preview; statuses are not changed, so
     * recoverToMosaicStatus can restore them afterwards.
     */
    fun showAllMosaicAbleArea() {
        val currentPrivacyInfo = mosaicRender?.getPrivacyResult()
        if (currentPrivacyInfo == null || !MosaicPrivacyInfoUtil.isValid(currentPrivacyInfo)) {
            Logger.info(TAG, "showAllMosaicAbleArea mosaicPrivacyInfo is invalid")
            return
        }
        currentPrivacyInfo.statuses.forEach { (index, _) ->
            mosaicProtectRenderView.setMosaicAlpha(index, ALPHA_VALUE_MOSAIC)
        }
    }

    /**
     * Starts a fade-in for each visible area. Its status is set to 2 before the launch and back to
     * 1 when the fade ends.
     */
    fun showAutoMosaicAbleArea(mosaicPrivacyInfo: MosaicPrivacyInfo?) {
        if (mosaicPrivacyInfo == null || !MosaicPrivacyInfoUtil.isValid(mosaicPrivacyInfo)) {
            return
        }
        mosaicPrivacyInfo.areas.forEachIndexed { index, _ ->
            val status = mosaicPrivacyInfo.statuses[index]
            if (status == MOSAIC_STATUS_MOSAIC_VISIBLE) {
                mosaicPrivacyInfo.statuses[index] = MOSAIC_STATUS_ALPHA_VISIBLE
                uiScope.launch {
                    mosaicProtectRenderView.fadeInMosaic(index)
                    mosaicPrivacyInfo.statuses[index] = MOSAIC_STATUS_MOSAIC_VISIBLE
                }
            }
        }
        // Runs right after the launches, without waiting for the fades to finish.
        reporter.reportMosaicPrivacyInfo(mosaicPrivacyInfo)
    }

    fun createBitmaps(mosaicPrivacyInfo: MosaicPrivacyInfo?, type: Int) {
        if (mosaicPrivacyInfo == null || !MosaicPrivacyInfoUtil.isValid(mosaicPrivacyInfo)) {
            return
        }
        // A type equal to PRIVACY_MOSAIC_BLUR gets flat default-color bitmaps; any other type is
        // passed to bitmapProcessor.mosaic for each area rect.
        val bitmaps = if (type == PRIVACY_MOSAIC_BLUR) {
            val defaultColor = BaseAppUtil.getContext().getColor(R.color.color_default_mosaic)
            mosaicPrivacyInfo.areas.map {
                BitmapUtil.drawColorBackgroundForBitmap(defaultColor, it.rect)
            }
        } else {
            mosaicPrivacyInfo.areas.map {
                bitmapProcessor.mosaic(it.rect, type)
            }
        }
        initMosaicViews(bitmaps, mosaicPrivacyInfo)
    }

    /**
     * Toggles one area and suspends until its fade ends. Visible reports "remove" and fades out to
     * 0; invisible reports "add" and fades in to 1. A status of 2 or 3 matches neither branch, so
     * a toggle during a fade is ignored.
     */
    suspend fun switchMosaicStatus(index: Int, areaName: String, searchType: Boolean) {
        val mosaicPrivacyInfo = mosaicRender?.getPrivacyResult()
        if (mosaicPrivacyInfo == null || !MosaicPrivacyInfoUtil.isValid(mosaicPrivacyInfo)) {
            return
        }
        val status = mosaicPrivacyInfo.statuses[index]
        Logger.info(TAG, "switchMosaicStatus, id=$index status=$status")
        when (status) {
            MOSAIC_STATUS_MOSAIC_VISIBLE -> {
                // The change is reported only when the area has an entry in areaTypes; the toggle
                // itself still runs.
                mosaicPrivacyInfo.areaTypes[index]?.let {
                    reporter.reportMosaicTypeChange("remove", areaName, searchType, it)
                }
                // The transitional status marks the area as fading while fadeOutMosaic suspends.
                mosaicPrivacyInfo.statuses[index] = MOSAIC_STATUS_ALPHA_INVISIBLE
                mosaicProtectRenderView.fadeOutMosaic(index)
                mosaicPrivacyInfo.statuses[index] = MOSAIC_STATUS_MOSAIC_INVISIBLE
            }
            MOSAIC_STATUS_MOSAIC_INVISIBLE -> {
                mosaicPrivacyInfo.areaTypes[index]?.let {
                    reporter.reportMosaicTypeChange("add", areaName, searchType, it)
                }
                mosaicPrivacyInfo.statuses[index] = MOSAIC_STATUS_ALPHA_VISIBLE
                mosaicProtectRenderView.fadeInMosaic(index)
                mosaicPrivacyInfo.statuses[index] = MOSAIC_STATUS_MOSAIC_VISIBLE
            }
        }
    }

    companion object {
        private const val TAG = "RectRenderImpl"
        private const val PERF_EVENT_GROUP = "[PrivacyAreasDetect]"

        // Per-area states kept in MosaicPrivacyInfo.statuses; 2 and 3 are set while an area is changing alpha
        private const val MOSAIC_STATUS_MOSAIC_INVISIBLE = 0
        private const val MOSAIC_STATUS_MOSAIC_VISIBLE = 1
        private const val MOSAIC_STATUS_ALPHA_VISIBLE = 2
        private const val MOSAIC_STATUS_ALPHA_INVISIBLE = 3

        /**
         * Preview alpha used by showAllMosaicAbleArea.
         */
        private const val ALPHA_VALUE_MOSAIC = 0.5f
        /**
         * The type value that selects flat color bitmaps in createBitmaps.
         */
        private const val PRIVACY_MOSAIC_BLUR = 0
    }
}
