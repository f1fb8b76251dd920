/*
 * Drives the privacy mosaic screen by loading a screenshot from the launching intent, preparing it
 * with a chat or common bitmap processor, finding sensitive areas in it and then drawing mosaics
 * with one of two renderers. startPrivacyAreaRecognize runs the whole pipeline on the UI scope and
 * ends in renderMosaic, which sets useMosaic and creates either paintRender (high-overlap rects in
 * the "common" scene) or rectRender (every other case). Later calls such as updatePreview,
 * sharePicture, trySavePicture and touch handling branch on useMosaic and go through whichever
 * renderer exists. Until recognition has finished, those renderers and recognizedResult are null,
 * so the later calls do nothing or find an empty bitmap.
 */
package com.huawei.ixbeto.privacyprotect

import android.app.Activity
import android.graphics.Bitmap
import android.view.MotionEvent
import com.huawei.hag.abilitykit.proguard.ChatBitmapProcessor
import com.huawei.hag.abilitykit.proguard.CommonBitmapProcessor
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MosaicPrivacyInfo
import com.huawei.hag.abilitykit.proguard.OverlapRateUtil
import com.huawei.hag.abilitykit.proguard.PermissionRequestUtil
import com.huawei.hag.abilitykit.proguard.PrivacyBitmapProcessor
import com.huawei.hag.abilitykit.proguard.PrivacyPictureUtil
import com.huawei.hag.abilitykit.proguard.PrivacyProtectPresenterContract
import com.huawei.hag.abilitykit.proguard.PrivacyProtectView
import com.huawei.hag.abilitykit.proguard.PrivacyRenderCallback
import com.huawei.hag.abilitykit.proguard.PrivacyResultUtil
import com.huawei.hag.abilitykit.proguard.SceneGuideConfig
import com.huawei.hag.abilitykit.proguard.SelectionCallbackOwner
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.StyleSelectionCallback
import com.huawei.hag.abilitykit.proguard.StyleSelectionFragment
import com.huawei.hag.abilitykit.proguard.StyleSelectionPresenter
import com.huawei.hiai.privacyrecg.PrivacyRect
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.privacyprotect.mosaic.PrivacyMosaicRecognizeImpl
import com.huawei.ixbeto.privacyprotect.render.PaintRenderImpl
import com.huawei.ixbeto.privacyprotect.render.RectRenderImpl
import com.huawei.hitouch.privacyprotectmodule.R
import com.huawei.scanner.basicmodule.performance.PerformanceTracker
import com.huawei.scanner.basicmodule.permission.PermissionAdapter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Passes itself to the renderers as their PrivacyRenderCallback and to the style selection
 * presenter as its StyleSelectionCallback, so those objects call back into this presenter.
 */
class PrivacyProtectTextDetectPresenter(private val activity: Activity) : PrivacyProtectPresenterContract, KoinComponent,
    PrivacyRenderCallback, StyleSelectionCallback {
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    private val reporter: PrivacyProtectReporter by inject()

    private val toast: HwToast by inject { parametersOf(activity) }

    private val sceneConfig: SceneGuideConfig by inject()

    private val bitmapHelper: PrivacyProtectBitmapHelper by inject()

    /**
     * Changed only by updateFullScreenStatus; passed to both renderers, and
     * pullUpStyleSelectionPage returns early while it is true.
     */
    var isFullScreen = false
        private set

    /**
     * Set only in renderMosaic; true means paintRender does all the drawing and false means
     * rectRender does.
     */
    private var useMosaic = false

    /**
     * Holds the processed bitmap (first of the processor's pair), not the raw bitmap that
     * recognition runs on.
     */
    private var screenBitmap: Bitmap? = null

    private var view: PrivacyProtectView? = null

    /**
     * Kept so that stopBlurPrivacyArea can cancel the colour-bitmap work that renderMosaic starts.
     */
    private var blurJob: Deferred<List<Bitmap>?>? = null

    /**
     * Kept so that cancelRecognize can cancel the detection that startPrivacyAreaRecognize is
     * awaiting.
     */
    private var recognizeJob: Deferred<List<PrivacyRect>>? = null

    private var blurredBitmaps: List<Bitmap>? = null

    private val mosaicRecognizer: PrivacyMosaicRecognizeImpl by inject {
        parametersOf(BaseAppUtil.getContext())
    }

    private val performanceTracker: PerformanceTracker by inject()

    /**
     * Stays null until the first recognition completes; holds only the rects with positive width
     * and height.
     */
    private var recognizedResult: MosaicPrivacyInfo? = null

    private var selectionPage: StyleSelectionPresenter? = null

    private var rectRender: RectRenderImpl? = null

    private var paintRender: PaintRenderImpl? = null

    /**
     * Reset to 0 by clearResult and set by updatePreview; the paint renderer reads it on every
     * draw and touch.
     */
    private var styleIndex = 0

    private fun getIntent() = activity.getIntent()

    // Chat apps get the chat-specific bitmap processor, everything else the common one
    private fun getProcessor(): PrivacyBitmapProcessor {
        Logger.info("PrivacyProtectTextDetectPresenter", "getPrivacyProtectBitmap " + IntentExtraUtil.getStringExtra(getIntent(), "activity", ""))
        // Matching uses exact equality on the "activity" extra, and a missing extra becomes "" and
        // gets the common processor; both branches receive the current view through Koin.
        return when (IntentExtraUtil.getStringExtra(getIntent(), "activity", "")) {
            "com.tencent.mm.ui.conversation.ConvBoxServiceConversationUI",
            "com.tencent.mm",
            "com.huawei.message.chat.ui.MessageChatActivity",
            "com.tencent.mobileqq",
            "com.tencent.mobileqq.activity.SplashActivity",
            "com.huawei.meetime",
            "com.tencent.mm.ui.chatting.ChattingUI",
            "com.tencent.mobileqq.activity.ChatActivity",
            "com.tencent.mm.ui.LauncherUI" -> {
                get<ChatBitmapProcessor> { parametersOf(view) }
            }
            else -> get<CommonBitmapProcessor> { parametersOf(view) }
        }
    }

    private suspend fun getSensitiveAreas(bitmap: Bitmap): List<PrivacyRect> {
        // A null result from the recognizer becomes an empty list, which later counts as "nothing
        // found" and leads to promptFail.
        return mosaicRecognizer.getSensitiveAreas(bitmap, IntentExtraUtil.getStringExtra(getIntent(), "activity", "")) ?: emptyList()
    }

    private fun getSourceKey(): String {
        // Falls back to "NORMAL" when the extra is absent; the value goes into reports and is
        // passed to the renderers.
        return IntentExtraUtil.getStringExtra(getIntent(), "source_key", "NORMAL")
    }

    /**
     * Returns null before renderMosaic has created the renderer that useMosaic selects;
     * sharePicture and savePicture then treat the result as an empty bitmap and stop.
     */
    private fun getResultBitmap(): Bitmap? {
        var resultBitmap: Bitmap? = null
        if (useMosaic) {
            val paintRenderImpl = paintRender
            if (paintRenderImpl != null) {
                resultBitmap = paintRenderImpl.paintBitmapWithMosaic(screenBitmap, recognizedResult, styleIndex)
            }
        } else {
            val rectRenderImpl = rectRender
            if (rectRenderImpl != null) {
                resultBitmap = rectRenderImpl.applyMosaicsToBitmap(screenBitmap)
            }
        }
        return resultBitmap
    }

    override fun updatePreview(index: Int) {
        uiScope.launch {
            // The index is stored before the null check, so a style picked before recognition ends
            // is still used when renderMosaic draws.
            styleIndex = index
            if (recognizedResult == null) {
                Logger.info("PrivacyProtectTextDetectPresenter", "updatePreview is empty")
                return@launch
            }
            if (useMosaic) {
                paintRender?.showContent(recognizedResult, screenBitmap, index)
                return@launch
            }
            rectRender?.createBitmaps(recognizedResult, index)
        }
    }

    override fun getPrivacyResult(): MosaicPrivacyInfo? {
        return recognizedResult
    }

    override suspend fun updateSelectedArea(index: Int) {
        // Does nothing in paint mode, because rectRender is only created when useMosaic is false.
        rectRender?.switchMosaicStatus(index, getSourceKey(), isFullScreen)
    }

    override fun processTouchEvent(event: MotionEvent) {
        // Runs on the work scope, so styleIndex and isFullScreen are read when the coroutine
        // starts, not when the event arrived.
        workScope.launch {
            paintRender?.processTouchEvent(activity, event, styleIndex, getSourceKey(), isFullScreen)
        }
    }

    override fun onRenderTouchEvent(event: MotionEvent) {
        if (useMosaic) {
            paintRender?.showAllMosaicAbleArea(activity, styleIndex, event)
        } else {
            rectRender?.showAllMosaicAbleArea()
        }
    }

    override fun refreshRectRender() {
        rectRender?.recoverToMosaicStatus()
    }

    override fun sharePicture() {
        Logger.info("PrivacyProtectTextDetectPresenter", "sharePicture")
        reporter.reportMosaicStats(2, getSourceKey())
        val bitmap = getResultBitmap()
        if (!BitmapUtil.isEmptyBitmap(bitmap)) {
            PrivacyPictureUtil.sharePicture(activity, bitmap)
        } else {
            Logger.info("PrivacyProtectTextDetectPresenter", "sharePicture bitmap is empty")
        }
    }

    override fun trySavePicture() {
        Logger.info("PrivacyProtectTextDetectPresenter", "trySavePicture")
        reporter.reportMosaicStats(1, getSourceKey())
        // On Q or higher the picture is saved without a permission check; below Q, if the
        // permission is missing, this call only requests it and saves nothing.
        if (IxbeToEnvironmentUtil.isQversionOrHiger() || PermissionAdapter.hasPermission(storagePermissions, activity)) {
            savePicture()
        } else {
            PermissionRequestUtil.requestStoragePermission(activity)
        }
    }

    private fun getSavePath(): String {
        val savePath = PrivacyPictureUtil.getSavePath()
        if (LanguageUtil.checkRtlLanguage()) {
            // Wrap the path in direction marks so it is shown correctly in RTL languages
            val sb = StringBuffer(32)
            sb.append("\u200f")
            // Each slash gets a right-to-left mark in front of it, and the whole path is opened
            // with a right-to-left mark and closed with a left-to-right mark; for example
            // "Pictures/Privacy" becomes RLM "Pictures" RLM "/Privacy" LRM.
            sb.append(savePath.replace("/", "\u200f/"))
            sb.append("\u200e")
            return sb.toString()
        }
        return savePath
    }

    private fun savePicture() {
        Logger.info("PrivacyProtectTextDetectPresenter", "savePicture")
        val bitmap = getResultBitmap()
        if (BitmapUtil.isEmptyBitmap(bitmap)) {
            Logger.info("PrivacyProtectTextDetectPresenter", "savePicture bitmap is empty")
            return
        }
        val isSaveSuccessful = PrivacyPictureUtil.saveToGallery(BaseAppUtil.getContext(), bitmap)
        val savePath = getSavePath()
        // The toast appears only after a successful save; with no context the format is "", so the
        // toast text is empty.
        if (isSaveSuccessful && savePath != null) {
            val format = BaseAppUtil.getContext()?.resources?.getString(R.string.save_to_gallery_album_path) ?: ""
            toast.showTipDefault(String.format(Locale.ENGLISH, format, savePath), 0)
        }
    }

    override fun clearRectRender() {
        rectRender?.clearResult()
    }

    override fun pullUpStyleSelectionPage() {
        Logger.info("PrivacyProtectTextDetectPresenter", "enter pullUpStyleSelectionPage")
        if (isFullScreen) {
            return
        }
        // The fragment and its presenter are created once, on first use, and reused; the callback
        // is attached only when the presenter implements SelectionCallbackOwner.
        var selectionPageTmp = selectionPage
        if (selectionPageTmp == null) {
            val selectionFragment = get<StyleSelectionFragment>()
            val presenter = get<StyleSelectionPresenter> { parametersOf(selectionFragment, activity) }
            if (presenter is SelectionCallbackOwner) {
                (presenter as SelectionCallbackOwner).setCallback(this)
            }
            selectionFragment.setPresenter(presenter)
            selectionPageTmp = presenter
            selectionPage = presenter
        }
        reporter.reportMosaicStats(3, getSourceKey())
        view?.showSubPage(selectionPageTmp?.getSelectionView())
    }

    override fun applySelectedStyle() {
        val selectionPageTmp = selectionPage
        if (selectionPageTmp != null) {
            // The selection is reset before the same cached selection view is shown again.
            selectionPageTmp.resetSelection()
            view?.showSubPage(selectionPageTmp.getSelectionView())
        }
    }

    override fun setView(view: PrivacyProtectView?) {
        this.view = view
    }

    override fun updateFullScreenStatus() {
        Logger.info("PrivacyProtectTextDetectPresenter", "enter updateFullScreenStatus and isFullScreen is " + isFullScreen)
        // Flips the flag, tells the view, then reports the new state.
        if (isFullScreen) {
            isFullScreen = false
            view?.exitFullScreen()
        } else {
            isFullScreen = true
            view?.enterFullScreen()
        }
        reporter.reportFullScreenStatus(isFullScreen)
    }

    override fun hasPrivacyArea(): Boolean {
        val result = recognizedResult
        // Before any recognition has completed this returns false.
        return if (result != null) {
            PrivacyResultUtil.hasPrivacyArea(result)
        } else {
            false
        }
    }

    override fun getScreenBitmap(): Bitmap? {
        return screenBitmap
    }

    private fun isHighOverlapScene(rects: List<PrivacyRect>): Boolean {
        val scene = IntentExtraUtil.getStringExtra(activity.getIntent(), "activity", "")
        Logger.info("PrivacyProtectTextDetectPresenter", "scene:$scene")
        // Only the "common" scene checks overlap; every other scene returns false and so uses the
        // rect renderer.
        if (scene == "common") {
            val isHighOverlapRate = OverlapRateUtil.isHighOverlapRate(rects)
            Logger.info("PrivacyProtectTextDetectPresenter", "isHighOverlapRate:$isHighOverlapRate")
            return isHighOverlapRate
        }
        return false
    }

    override fun startPrivacyAreaRecognize(): Job {
        // Steps run in order: clear old render state, disable operations, load and check the
        // bitmap, check for timeout, show the processed bitmap, detect areas, build
        // recognizedResult, show guide or result, and then render.
        return uiScope.launch {
            Logger.info("PrivacyProtectTextDetectPresenter", "startPrivacyAreaRecognize")
            // Earlier renderers are cleared but kept, and recognizedResult keeps its old value
            // until detection replaces it below.
            clearResult()
            view?.setOperationEnabled(false)
            val bitmap = bitmapHelper.getPrivacyProtectBitmap(getIntent())
            if (bitmap == null || BitmapUtil.isEmptyBitmap(bitmap)) {
                view?.promptFail()
                return@launch
            }
            val processor = getProcessor()
            val isTimeout = processor.isTimeout(bitmap)
            // On timeout the activity finishes and no recognition runs.
            if (isTimeout) {
                reporter.reportCaptureEvent()
                activity.finish()
                return@launch
            }
            view?.startParticleAnimation()
            val pair = processor.processBitmap(bitmap)
            this@PrivacyProtectTextDetectPresenter.screenBitmap = pair.first
            Logger.info("PrivacyProtectTextDetectPresenter", "screenBitmap.width:${screenBitmap?.width}")
            Logger.info("PrivacyProtectTextDetectPresenter", "screenBitmap.height:${screenBitmap?.height}")
            view?.updateBackgroundBitmap(screenBitmap)
            performanceTracker.startTrack("[PrivacyAreasDetect]", "detect_start")
            // The async is a child of this launch, so it inherits the UI scope's context; if it is
            // cancelled, await throws and every step after it is skipped.
            val detectJob = async { getSensitiveAreas(bitmap) }
            recognizeJob = detectJob
            val rect = detectJob.await()
            val pageRects = mutableListOf<PrivacyRect>()
            // Drops rects whose width or height is zero or negative; for example, 5 rects with one
            // of width 0 give 4 areas, and the size check below logs an error.
            for (rectTmp in rect) {
                if (rectTmp.getRect().width() > 0 && rectTmp.getRect().height() > 0) {
                    pageRects.add(rectTmp)
                }
            }
            recognizedResult = MosaicPrivacyInfo(pageRects, pair.second)
            if (recognizedResult?.areas?.size != rect.size) {
                Logger.error("PrivacyProtectTextDetectPresenter", "HiAi returns abnormal rect size")
            }
            performanceTracker.track("[PrivacyAreasDetect]", "detect_end")
            // Both calls below get the unfiltered list, while recognizedResult holds only the
            // filtered rects.
            showRecognizedView(rect)
            view?.stopParticleAnimation()
            renderMosaic(rect)
        }
    }

    private fun showRecognizedView(rect: List<PrivacyRect>) {
        Logger.info("PrivacyProtectTextDetectPresenter", "showRecognizedView")
        if (rect.isNotEmpty()) {
            // The guide dialog is shown once per scene kind ("common" or "chat"); on that first
            // time it takes the place of onDetectionComplete.
            val propertyName = if (IntentExtraUtil.getStringExtra(activity.getIntent(), "activity", "") == "common") "common" else "chat"
            if (sceneConfig.isFirstShow(propertyName)) {
                sceneConfig.setFirstShow(propertyName, false)
                view?.showGuideDialog()
                return
            }
            view?.onDetectionComplete()
            return
        }
        // An empty detection result reports the scan mode, using "NORMAL" when the extra is
        // missing, and then shows the failure prompt.
        reporter.reportScanMode(SourceTypeUtils.getSourceType(IntentExtraUtil.getStringExtra(activity.getIntent(), "source_key") ?: "NORMAL"))
        view?.promptFail()
    }

    private suspend fun renderMosaic(rects: List<PrivacyRect>) {
        useMosaic = isHighOverlapScene(rects)
        if (useMosaic) {
            // Each call gets a fresh renderer from Koin and overwrites the field; the renderer of
            // the other kind is not reset here.
            val paintRenderImpl = get<PaintRenderImpl> { parametersOf(view) }
            paintRender = paintRenderImpl
            paintRenderImpl.bindMosaicRender(this)
            // The paint path draws nothing when no screen bitmap was produced.
            screenBitmap?.let {
                paintRender?.showAutoMosaicAbleArea(it, recognizedResult, styleIndex)
                paintRender?.refreshMosaicView()
            }
        } else {
            val rectRenderImpl = get<RectRenderImpl> { parametersOf(view) }
            rectRender = rectRenderImpl
            rectRenderImpl.setMosaicRender(this)
            if (screenBitmap == null) {
                return
            }
            // coroutineScope waits for the blur work on the Default dispatcher; if
            // stopBlurPrivacyArea cancels blurJob, await throws and the mosaic views below are
            // never initialized.
            blurredBitmaps = coroutineScope {
                val blurDeferred = async(Dispatchers.Default) {
                    rectRender?.getOrCreateColorBitmaps(recognizedResult)
                }
                blurJob = blurDeferred
                blurDeferred.await()
            }
            rectRender?.initMosaicViews(blurredBitmaps, recognizedResult)
            rectRender?.showAutoMosaicAbleArea(recognizedResult)
        }
    }

    override fun cancelRecognize() {
        Logger.info("PrivacyProtectTextDetectPresenter", "cancelPrivacyAreaRecognize")
        view?.stopParticleAnimation()
        // Only a job that is still active is cancelled, but the field is cleared in every case;
        // the particle animation is stopped here because the cancelled pipeline never reaches its
        // own stop call.
        recognizeJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        recognizeJob = null
    }

    override fun stopBlurPrivacyArea() {
        Logger.info("PrivacyProtectTextDetectPresenter", "stopBlurPrivacyArea")
        // Cancelling makes the await in renderMosaic throw, which ends that render pass.
        blurJob?.cancel()
        blurJob = null
    }

    private fun clearResult() {
        Logger.info("PrivacyProtectTextDetectPresenter", "clearResult")
        // Resets the style choice and clears both renderers, leaving their fields set so that
        // later calls still reach them.
        styleIndex = 0
        rectRender?.clearResult()
        paintRender?.clearResult()
    }

    override fun clearTempPicture() {
        Logger.info("PrivacyProtectTextDetectPresenter", "clearTempPicture")
        PrivacyPictureUtil.clearTempPicture()
    }

    companion object {
        private val MAX_OVER_SIZE_RATE_LIMIT = BigDecimal(2.5)

        private val MAX_OVER_SIZE_AREAS_LIMIT = BigDecimal(20)

        /**
         * Checked only before Q, in trySavePicture.
         */
        private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
    }
}
