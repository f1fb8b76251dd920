/*
 * Runs the QR-code scanning mode of the camera screen. It subscribes to preview frames from a
 * QrCodePreviewProvider as an RxJava stream and passes each non-empty frame to a QrcodeProcessor
 * for recognition. Bitmaps chosen in the gallery, or passed to scan, go through the same
 * processor. setActivity must come first, since it creates the camera controller and preview
 * provider and registers the lifecycle observer; resume and pause then switch isResumed, the frame
 * subscription and the scan animation. Progress, download and map dialogs and result handling stop
 * and restart scanning, and coroutine jobs on the injected UI and work scopes delay the animation
 * and the automatic restart.
 */
package com.huawei.scanner.qrcodemodule.qrcode.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Handler
import android.text.TextUtils
import android.util.Size
import androidx.activity.ComponentActivity
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope

import com.huawei.common.paycodescan.PayFrom
import com.huawei.scanner.basicmodule.protocol.Image
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.camera.CameraSizeUtil
import com.huawei.scanner.basicmodule.util.fragment.getStatusToString
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.cameramodule.CameraController
import com.huawei.scanner.cameramodule.preview.PreviewMatrixBuilder
import com.huawei.scanner.dialog.DownloadDialog
import com.huawei.scanner.hivisioncommon.gallery.GalleryProcessorWithAlpha
import com.huawei.scanner.hivisioncommon.interfaces.upstream.ImageProvider
import com.huawei.scanner.hivisioncommon.interfaces.upstream.MainContract
import com.huawei.scanner.hivisioncommon.interfaces.upstream.ModeInfo
import com.huawei.scanner.hivisioncommon.interfaces.upstream.ModeOnBackPressed
import com.huawei.scanner.hivisioncommon.interfaces.upstream.ModePresenter
import com.huawei.scanner.hivisioncommon.interfaces.upstream.NewMainContract
import com.huawei.scanner.hivisioncommon.menu.CustomMenuItem
import com.huawei.scanner.hivisioncommon.menu.MenuFactory
import com.huawei.scanner.hivisioncommon.menu.OnMenuClickListener
import com.huawei.scanner.hivisioncommon.mode.ModeRectInfo
import com.huawei.scanner.hivisioncommon.mode.ModeStatusProvider
import com.huawei.scanner.hivisioncommon.preview.PreviewMatrixProducer
import com.huawei.scanner.hivisioncommon.rxbus.RxBus
import com.huawei.scanner.hivisioncommon.shortcuts.ShortcutsApi
import com.huawei.scanner.hivisioncommon.transformation.AutoZoom
import com.huawei.scanner.hivisioncommon.transformation.DoubleTabZoom
import com.huawei.scanner.hivisioncommon.transformation.ZoomOperator
import com.huawei.scanner.hivisioncommon.util.IntentParametersUtil
import com.huawei.scanner.paymodule.PayInterception
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.bean.QrCodeRawInfo
import com.huawei.scanner.qrcodemodule.cloudserver.CloudRuleListUpdateApi
import com.huawei.scanner.qrcodemodule.contract.CodeSelectContract
import com.huawei.scanner.qrcodemodule.contract.ScanInterface
import com.huawei.scanner.qrcodemodule.menu.QrCodeScanerMenu
import com.huawei.scanner.qrcodemodule.presenter.CameraQrCodeProcessor
import com.huawei.scanner.qrcodemodule.presenter.IQrcodeProcessor
import com.huawei.scanner.qrcodemodule.presenter.QrcodeProcessor
import com.huawei.scanner.qrcodemodule.presenter.factories.QrCodeImageInfo
import com.huawei.scanner.qrcodemodule.presenter.handler.HandleProcess
import com.huawei.scanner.qrcodemodule.qrcode.QrCodePreviewProvider
import com.huawei.scanner.qrcodemodule.qrcode.QrCodeScreenSizeUtil
import com.huawei.scanner.qrcodemodule.qrcode.callback.GalleryCallback
import com.huawei.scanner.qrcodemodule.qrcode.callback.RecognitionCallback
import com.huawei.scanner.qrcodemodule.shortcuts.ShortcutQrcodeHandler
import com.huawei.scanner.swingrecorder.HiVisionRecorder

import app.log.Logger

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Property initializers and the init block run in declaration order, so modeInfo and
 * cameraQrCodeProcessor are already resolved from Koin when init builds the processor and fills
 * modeInfo.
 */
class QrCodePreviewPresenter constructor(val rxBus: RxBus?) : ModePresenter, ScanInterface,
    GalleryProcessorWithAlpha, DoubleTabZoom, AutoZoom, KoinComponent, ModeOnBackPressed,
    ShortcutsApi, LifecycleObserver {
    companion object {
        /**
         * 默认动画延迟时长。
         */
        @VisibleForTesting
        const val DEFAULT_ANIMATION_DELAY = 800L

        private const val TAG = "QrCodePreviewPresenter"

        /**
         * Request code given to gallery-picked images in QrCodeRawInfo; scanImage copies it into
         * codeScanStatus.thirdRequest.
         */
        private const val GALLERY_RESULT_REQUEST_CODE = -1

        private const val DELAY_ON_GALLERY_RESULT = 500L

        /**
         * Waits used by onCodeExecuteFinish before scanning restarts: 2000 ms after
         * EXECUTE_CODE_NO_SKIP and 1000 ms after EXECUTE_CODE_PAY_METHOD.
         */
        private const val AUTO_SCAN_DELAY_TWO_SECONDS = 2000L

        private const val AUTO_SCAN_DELAY_ONE_SECOND = 1000L

        /**
         * Result codes read by onCodeExecuteFinish; only 0 and 1 schedule a restart, while 2 and 3
         * leave scanning stopped.
         */
        const val EXECUTE_CODE_NO_SKIP = 0
        const val EXECUTE_CODE_PAY_METHOD = 1
        const val EXECUTE_CODE_SKIP_ACTIVITY = 2
        const val EXECUTE_CODE_SHOW_DOWNLOAD_DIALOG = 3
    }

    /**
     * Both scopes are resolved lazily by qualifier name on first use; the work scope runs
     * processing and rule updates, the UI scope runs view changes and delayed jobs.
     */
    private val workScope : CoroutineScope by inject(named("Coroutine_Scope_Work"))
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val menuFactory: MenuFactory by inject()
    /**
     * Stays true from construction or pause until onSurfaceTextureUpdated sees a frame; while
     * true, startAnimationOrDelayStart waits animationDelay before starting the animation.
     */
    private var isFirstFrame = true
    /**
     * 1500 ms when ProductUtils' platform check returns true, otherwise 800 ms.
     */
    private val animationDelay = if (ProductUtils.isQualcommInferiorPlatform()) {
        1500L
    } else {
        DEFAULT_ANIMATION_DELAY
    }

    /**
     * Set in setActivity when frame scanning has already been started there, so the next startMode
     * does not start it again; resume clears it. Volatile makes writes visible across threads.
     */
    @Volatile
    private var isSkipScan = false
    private var isResumed = false
    private var previewMatrixProducer: PreviewMatrixProducer? = null
    /**
     * Updated only by the PREVIEW_STARTED and PREVIEW_STOPED bus messages and read only for
     * logging in startMode.
     */
    private var isPreviewStarted = false
    private var activity: ComponentActivity? = null
    private var mainPresenter: MainContract.Presenter? = null
    private var newMainPresetner: NewMainContract.Presenter? = null
    /**
     * Set by the progress listener; while true, buildScanFlow and scanImage do not show the mode
     * tips again over the progress view.
     */
    private var isShowProcessDialog = false
    private var qrCodeProcessor:QrcodeProcessor? = null
    private var zoomOperator: ZoomOperator? = null
    // 延迟启动扫码动画的任务
    private var animationJob: Job? = null
    /**
     * Pending delayed restart. Each restoreQrcodeScanDelay call replaces it, and onLeaveMode
     * cancels it.
     */
    private var waitRestoreScanJob: Job? = null
    private val galleryCallback = GalleryCallback(this)
    private val recognitionCallback = RecognitionCallback(this)
    /**
     * Holds the frame subscriptions. doStopCodeScan uses clear rather than dispose, so the
     * container can take new subscriptions on the next start.
     */
    private val compositeDisposable = CompositeDisposable()
    private val modeInfo = get<ModeInfo>()
    /**
     * Stays null until setActivity, and doStartCodeScan does nothing while it is null.
     */
    var qrCodePreviewProvider: QrCodePreviewProvider? = null
    private val cameraQrCodeProcessor:CameraQrCodeProcessor = get()
    private val cloudRuleListUpdateApi by inject<CloudRuleListUpdateApi>()

    /**
     * Copies activity and mainPresenter as they are at first access; later changes to those fields
     * are not passed to the handler.
     */
    private val shortcutAddQrcodeHandler: ShortcutQrcodeHandler by lazy {
        get<ShortcutQrcodeHandler>().apply {
            activity = this@QrCodePreviewPresenter.activity
            mainPresenter = this@QrCodePreviewPresenter.mainPresenter
        }
    }

    /**
     * Runs the bus subscription first, then processor creation, then mode info;
     * setCallbackListener must precede any use of qrCodeProcessor.
     */
    init {
        receiveRxBusMessage(rxBus)
        setCallbackListener()
        initModeInfo()
    }

    fun getActivity(): Activity? {
        return activity
    }

    override fun isConnectionNeeded(): Boolean = false

    override fun isSupportGestureZoom(): Boolean = true

    /**
     * Sizes the scan region from the screen helpers and registers the mode under the key
     * "qr_code", which restoreQrcodeScan and setActivity compare against ModeStatusProvider.
     */
    private fun initModeInfo() {
        val width : Int = QrCodeScreenSizeUtil.getQrScanRegionWidth()
        val height : Int = QrCodeScreenSizeUtil.getQrScanRegionHeight()
        val marginTopHeight = QrCodeScreenSizeUtil.getQrScanMarginTopHeight()
        modeInfo.initialize(ModeRectInfo(width, height, marginTopHeight),
            R.string.mode_qrcode, "qr_code", false)
    }

    /**
     * Used only by startMode; resume sets isResumed before calling it but clears isSkipScan only
     * afterwards.
     */
    private fun isReadyToScan(): Boolean {
        return isResumed && !isSkipScan
    }

    /**
     * 识别预览帧中的二维码。
     */
    private fun qrcodeScan(image: Image) {
        Logger.logInfo(TAG, "performance buildScanFlow accept $image")
        // Resets the gallery parameters that scanImage may have set, with no receiver and request
        // code -1, before a preview frame is recognised.
        qrCodeProcessor?.setGalleryParameters(null, -1, 0, 0, false, false, galleryCallback)
        val codeScanStatus = get<CodeScanStatus>()
        // isFromHiVision is true unless the intent's launch source equals "browser".
        codeScanStatus.isFromHiVision = IntentParametersUtil.getLaunchSource(activity?.intent) != "browser"
        setCodeScanStatusValueByIntent(codeScanStatus,activity?.intent)
        codeScanStatus.isFromCameraApp = false
        codeScanStatus.isThirdImage = false

        // Empty frames are skipped with a warning; otherwise the raw bytes and preview size are
        // wrapped without a bitmap.
        val imageBytes = image.getBytes()
        if (imageBytes.isNotEmpty()) {
            Logger.logInfo(TAG, "process imageBytes")

            val imageInfo = QrCodeImageInfo(
                    bitmap = null,
                    byteArray = imageBytes,
                    width = image.previewWidth,
                    height = image.previewHeight)
            HiVisionRecorder.saveHiVisionImage(image)
            // Recognition is tied to the activity's lifecycleScope, so a frame arriving while
            // activity is null is dropped.
            activity?.let { activity ->
                activity.lifecycleScope.let {
                    qrCodeProcessor?.recognitionQrCode(
                        imageInfo, recognitionCallback, codeScanStatus, it)
                }
            }
        } else {
            Logger.warn(TAG, "image has no data, did nothing.")
        }
    }

    @SuppressLint("CheckResult")
    private fun receiveRxBusMessage(rxBus: RxBus?) {
        // Only String messages are handled. Both third-party image results report the same event
        // and call resume, and the resulting subscription is handed to rxBus to hold.
        rxBus?.toObserverable(String::class.java)?.subscribe {
            when (it) {
                "PREVIEW_STARTED" -> {
                    isPreviewStarted = true
                }
                "PREVIEW_STOPED" -> {
                    isPreviewStarted = false
                }
                "SCAN_3RD_IMAGE_SUCCESS" -> {
                    BasicReporterUtil.report(BaseAppUtil.getContext(), 8)
                    resume()
                }
                "SCAN_3RD_IMAGE_FAILED" -> {
                    BasicReporterUtil.report(BaseAppUtil.getContext(), 8)
                    resume()
                }
                else -> {
                    Logger.logInfo(TAG, "other step in here, rxbus msg: $it")
                }
            }
        }?.let { rxBus.add(it) }
    }

    fun restoreQrcodeScan() {
        Logger.logInfo(TAG, "restoreQrcodeScan")
        // The mode check makes a delayed restart do nothing if the user has switched to another
        // mode in the meantime.
        if(ModeStatusProvider.getCurrentMode() == "qr_code"){
            doStartCodeScan()
            startAnimation()
        }
    }

    private fun restoreQrcodeScanDelay(delayTime: Long) {
        Logger.logInfo(TAG, "restoreQrcodeScanDelay")
        // Cancelling the previous job keeps at most one restart pending; the isActive check skips
        // the restart if the job was cancelled at the end of the delay.
        waitRestoreScanJob?.cancel()
        waitRestoreScanJob = uiScope.launch {
            delay(delayTime)
            if (isActive) {
                restoreQrcodeScan()
            } }
    }

    @SuppressLint("CheckResult")
    private fun scanImage(context: Context, qrCodeRawInfo: QrCodeRawInfo) {
        Logger.logInfo(TAG, "performance buildScanFlow")
        if (!isShowProcessDialog) {
            uiScope.launch {
                mainPresenter?.setModeFunctionTipsVisible(true) }
        }
        workScope.launch {
            qrCodeProcessor?.setGalleryParameters(
                qrCodeRawInfo.receiver, qrCodeRawInfo.requestCode,
                qrCodeRawInfo.image?.bitmap?.width ?: 0,
                qrCodeRawInfo.image?.bitmap?.height ?: 0,
                qrCodeRawInfo.isThirdParty, qrCodeRawInfo.isFromHivision, galleryCallback)

            val codeScanStatus = get<CodeScanStatus>()
            setCodeScanStatusValueByIntent(codeScanStatus,activity?.intent)
            codeScanStatus.isFromCameraApp = false
            codeScanStatus.isFromHiVision = qrCodeRawInfo.isFromHivision
            codeScanStatus.isThirdImage = qrCodeRawInfo.isThirdParty
            codeScanStatus.thirdRequest = qrCodeRawInfo.requestCode

            Logger.logInfo(TAG, "process bitmap")
            val imageInfo = QrCodeImageInfo(qrCodeRawInfo.image?.bitmap,
                null, qrCodeRawInfo.image?.bitmap?.width ?: 0,
                qrCodeRawInfo.image?.bitmap?.height ?: 0)
            val codeScanInfo = qrCodeRawInfo.codeScanInfo
            if (codeScanInfo != null) {
                cameraQrCodeProcessor.jumpResultByQrCode(
                    codeScanInfo, "camera", PayInterception(context, PayFrom.CAMERA_VISION))
            }else if(context is LifecycleOwner) {
                qrCodeProcessor?.recognitionQrCode(imageInfo, recognitionCallback, codeScanStatus,
                    context.lifecycleScope)
            } else {
                Logger.error(TAG, "context must be LifecycleOwner")
            }
        }
    }

    private fun setCallbackListener() {
        // The processor is built with the application context, not the activity, and is later
        // given the activity scope in setActivity.
        qrCodeProcessor = get<QrcodeProcessor> { parametersOf(BaseAppUtil.getContext()) }
        qrCodeProcessor?.setShowProgressListener(object : IQrcodeProcessor.IShowProgressListener {
            override fun onShowProgress() {
                // The flag is set at once, but the view changes run later on the UI scope;
                // setIsMapDialogShow(true) there stops the animation and the frame flow.
                isShowProcessDialog = true
                uiScope.launch {
                    mainPresenter?.setModeFunctionTipsVisible(false)
                    newMainPresetner?.setProgressViewVisible(true)
                    setIsMapDialogShow(true)
                }
            }

            // Hides the progress view only. Scanning is not restarted here; that is left to other
            // paths such as onCodeExecuteFinish.
            override fun onHideProgress() {
                uiScope.launch {
                    newMainPresetner?.setProgressViewVisible(false)
                }
                isShowProcessDialog = false
            }
        })
        qrCodeProcessor?.setDownloadDialogListener(object : DownloadDialog.DownloadDialogListener {
            override fun onDownloadDialogShow(isNeedCameraPreview: Boolean) {
                Logger.logInfo(TAG, "is need camera preview: $isNeedCameraPreview")
                // If the dialog needs the camera preview, scanning stops. Otherwise the frame flow
                // and animation restart after 500 ms on a Handler bound to the calling thread's
                // looper.
                if (isNeedCameraPreview) {
                    stopAnimation()
                    doStopCodeScan()
                } else {
                    Handler().postDelayed({
                        doStartCodeScan()
                        startAnimation()
                    }, 500)
                }
            }
        })
    }

    /**
     * Copies five skip or force flags from the launching intent into the status for every scan,
     * from frames and from images alike.
     */
    private fun setCodeScanStatusValueByIntent(codeScanStatus: CodeScanStatus, intent: Intent?) {
        with(codeScanStatus) {
            isForceJumpBrowser = IntentParametersUtil.isForceJumpBrowser(intent)
            isSkipIsbnCode = IntentParametersUtil.isSkipIsbnCode(intent)
            isSkipProductCode = IntentParametersUtil.isSkipProductCode(intent)
            isSkipAlipayProcess = IntentParametersUtil.isSkipAlipayProcess(intent)
            isSkipPayMethodInterception = IntentParametersUtil.isSkipPayMethodInterception(intent)
        }
    }

    /**
     * The frame flow starts only when resumed and not skipped, while the animation starts whenever
     * the presenter is resumed. Example: after setActivity in QR mode (isSkipScan true), resume
     * starts only the animation, because scanning already runs.
     */
    private fun startMode() {
        if (activity == null) {
            return
        }
        Logger.logInfo(TAG,
            "startMode : isPreviewStarted = $isPreviewStarted, isResumed = $isResumed")
        if (isReadyToScan()) {
            doStartCodeScan()
        }
        if (isResumed) {
            startAnimationOrDelayStart()
        }
    }

    override fun capture() {
        // Do nothing.
    }

    private fun startAnimationOrDelayStart() {
        // The job is stored so pause can cancel a pending delayed start. Before the first frame it
        // waits animationDelay, for example 800 ms, on the work scope and then starts the
        // animation on the UI scope.
        animationJob = uiScope.launch {
            if (isFirstFrame) {
                Logger.logInfo(TAG,
                    "call before first frame, delay the animation for $animationDelay ms")
                workScope.async { delay(animationDelay) }.await()
            }
            startAnimation()
        }
    }

    /**
     * Stops the frame flow first so no frame reaches the processor after it is destroyed.
     */
    override fun destroy() {
        doStopCodeScan()
        qrCodeProcessor?.destroy()
    }

    /**
     * setScanEngineConfig(false) is the preview setting, while scan passes true for images. Each
     * call adds one more frame subscription; doStopCodeScan clears all of them.
     */
    fun doStartCodeScan() {
        Logger.logInfo(TAG, "qrcode flow start")
        qrCodePreviewProvider?.let {
            qrCodeProcessor?.setScanEngineConfig(false)
            it.start()
            buildScanFlow(it)
        }
    }

    fun startAnimation() {
        Logger.logInfo(TAG, "startAnimation")
        mainPresenter?.getNewMainPresenter()?.startArAnimation()
    }

    fun doStopCodeScan() {
        Logger.logInfo(TAG, "qrcode flow stopped")
        // Stops the provider and then drops every frame subscription.
        qrCodePreviewProvider?.stop()
        compositeDisposable.clear()
    }

    fun stopAnimation() {
        Logger.logInfo(TAG, "stopAnimation")
        mainPresenter?.getNewMainPresenter()?.stopArAnimation()
    }

    /**
     * 建立扫码流程
     */
    private fun buildScanFlow(inputImageProvider: ImageProvider) {
        // Frames are produced and handled on the computation scheduler, so qrcodeScan runs off the
        // main thread; any UI change there has to go through a scope.
        Logger.logInfo(TAG, "performance buildScanFlow")
        if (!isShowProcessDialog) {
            uiScope.launch {
                mainPresenter?.setModeFunctionTipsVisible(true)
            }
        }
        val scanSchedule: Disposable? = inputImageProvider.provideImageFlowable()
                ?.subscribeOn(Schedulers.computation())
                ?.observeOn(Schedulers.computation())
                ?.subscribe({
                    qrcodeScan(it)
                }, {
                    Logger.error(TAG, "QrCode error : ${it.message}")
                })
        if (scanSchedule != null) {
            compositeDisposable.add(scanSchedule)
        }
    }

    override fun isHwAnimation(): Boolean = true

    override fun onAutoZoom(zoomValue: Float) {
        zoomOperator?.handleCameraAutoZoom(zoomValue)
    }

    override fun getCommonModeInfo(): ModeInfo = modeInfo

    override fun getMatrixUpdatedByMode(surfaceSize: Size): Matrix {
        // Builds the matrix from a 1920x1080 camera size to the given surface size, then moves it
        // to the top left in landscape.
        return PreviewMatrixBuilder(CameraSizeUtil.SIZE_1920_X_1080, surfaceSize, activity)
                .initScaledMatrix()
                .updateMatrixToTopLeftOnLandscape()
                .matrix
    }

    /**
     * Both offsets fall back to 0 while previewMatrixProducer is null.
     */
    fun getPreviewOffsetX(): Int {
        return previewMatrixProducer?.previewOffsetX ?: 0
    }

    fun getPreviewOffsetY(): Int {
        return previewMatrixProducer?.previewOffsetY ?: 0
    }

    override fun pause() {
        Logger.logInfo(TAG, "pause")
        isResumed = false
        // Resetting isFirstFrame makes the next resume delay the animation again until a new frame
        // arrives.
        isFirstFrame = true
        doStopCodeScan()
        stopAnimation()
        qrCodePreviewProvider?.resetLightFactor()
        qrCodeProcessor?.pause()
        // Cancels a delayed animation start so it cannot fire after the pause.
        animationJob?.run {
            if (isActive) {
                cancel()
            }
        }
    }

    override fun resume() {
        // Returns early in three cases: there is no live activity, the result fragment is still
        // added and not being removed, or the new-user guide is showing, where pause keeps
        // scanning off.
        if (activity == null || activity?.isFinishing == true) {
            Logger.logInfo(TAG, "activity is null or activity is finishing")
            return
        }
        val fragment = (activity as? FragmentActivity)?.supportFragmentManager
                ?.findFragmentByTag("SCANNER_FRAGMENT_RESULT_TAG")
        Logger.logInfo(TAG, "TAG_FRAGMENT_RESULT fragment status:" +
                "${fragment?.getStatusToString()}")
        fragment?.run {
            if (isAdded && !fragment.isRemoving) {
                Logger.logInfo(TAG, "TAG_FRAGMENT_RESULT return")
                return
            }
        }
        Logger.logInfo(TAG, "resume")
        if (mainPresenter?.isNewUserGuideViewShowing() == true) { // 显示新人引导的弹框 不开启检测扫码
            pause()
            return
        }
        mainPresenter?.showNormalShooting()
        // isResumed must be set before startMode, which uses it both for the frame flow and for
        // the animation.
        isResumed = true
        startMode()
        mainPresenter?.setModeFunctionTips(true)
        // Cleared after startMode, so a skip set by setActivity blocks only this one start.
        isSkipScan = false
        // The cloud rule list check runs on the work scope and does not block resume.
        workScope.launch {
            cloudRuleListUpdateApi.doCheckForRuleListUpdate()
        }
        newMainPresetner?.showCutToast(1)
        // The title stays null when activity is null; it is formatted with Locale.ROOT from two
        // string resources.
        var titleText : String? = null
        activity?.run {
            titleText = String.format(Locale.ROOT,
                    getString(R.string.add_shortcut_dialog_title),
                    getString(R.string.shortcut_title))
        }
        mainPresenter?.showTopTip(titleText)
        mainPresenter?.showNewGuideEntranceView()
    }

    override fun isCapturing(): Boolean {
        return qrCodePreviewProvider?.isCapturing() ?: false
    }

    override fun isNeedStartWhenNetworkChanged(): Boolean = true

    override fun isNeedShowTopTip(): Boolean {
        return IntentParametersUtil.isShowTopTips(activity?.intent)
    }

    override fun isNeedCheckNetwork(): Boolean = false

    override fun onSurfaceTextureUpdated() {
        // Only the first update after construction or pause clears the gallery-service flag and
        // ends the animation delay.
        if (isFirstFrame) {
            HandleProcess.setIsEnterFromGalleryService(false)
            Logger.logInfo(TAG, "onSurfaceTextureUpdated, isFirstFrame")
            isFirstFrame = false
        }
    }

    override fun scan(context: Context, qrCodeRawInfo: QrCodeRawInfo) {
        // pause stops frame scanning and the animation before an image scan, so frame results
        // cannot mix with the image result.
        pause()
        qrCodeProcessor?.setScanEngineConfig(true)
        scanImage(context, qrCodeRawInfo)
    }

    override fun setActionIntent(intent: Intent) {
        // Marks the intent with the "shortcut" entrance before handing it to the shortcut handler.
        intent.putExtra("entrance_extra_key", "shortcut")
        shortcutAddQrcodeHandler.actionIntent = intent
    }

    /**
     * Order matters: the processor gets the activity scope, the observer is registered, the camera
     * controller is built for this activity, and the preview provider is built from its camera
     * API. Only then can scanning start when the current mode is already "qr_code".
     */
    override fun setActivity(activity: ComponentActivity) {
        this.activity = activity
        qrCodeProcessor?.initScanCodeEnviroment(activity.lifecycleScope)
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(this)
        }
        val cameraController: CameraController = get { parametersOf(activity) }
        qrCodePreviewProvider = get { parametersOf(cameraController.getCameraApi()) }
        if (TextUtils.equals(ModeStatusProvider.getCurrentMode(), "qr_code")) {
            isSkipScan = true
            doStartCodeScan()
        }
    }

    override fun setIsMapDialogShow(isShowMapDialog: Boolean) {
        Logger.logInfo(TAG, "setIsMapDialogShow , isShow = $isShowMapDialog")
        // true stops the animation and then scanning; false starts the animation and then
        // scanning.
        if (isShowMapDialog) {
            stopAnimation()
            doStopCodeScan()
        } else {
            startAnimation()
            doStartCodeScan()
        }
    }

    override fun setMainPresenter(mainPresenter: MainContract.Presenter) {
        this.mainPresenter = mainPresenter
    }

    override fun setNewMainPresenter(newMainPresenter: NewMainContract.Presenter) {
        newMainPresetner = newMainPresenter
    }

    override fun setZoomOperator(inputZoomOperator: ZoomOperator) {
        zoomOperator = inputZoomOperator
    }

    override fun start() {}

    override fun onDoubleTapZoom() {
        zoomOperator?.handleCameraZoomWhenDoubleTap()
    }

    override fun getExpectedBitmapSize(): Size? =
            super<GalleryProcessorWithAlpha>.getExpectedBitmapSize()

    /**
     * The picked bitmap is scaled down to fit the real screen size. After 500 ms on the activity's
     * lifecycleScope, it is scanned as a third-party image from HiVision with request code -1; if
     * the activity is destroyed first, the job is cancelled.
     */
    override fun onGalleryResult(inputBitmap: Bitmap) {
        Logger.logInfo(TAG, "onGalleryResult")
        val bitmap = BitmapUtil.resizeDownBySideLength(inputBitmap,
            BaseAppUtil.getRealScreenWidth(), BaseAppUtil.getRealScreenHeight(), true)
        val image = Image(3, bitmap)
        activity?.let {
            it.lifecycleScope.launch {
                delay(DELAY_ON_GALLERY_RESULT)
                scan(it, QrCodeRawInfo(image, null, GALLERY_RESULT_REQUEST_CODE, true,
                    true,null))
            }
        }
    }

    override fun getGallerySelectNumber(): Int = 1

    override fun onArrivedInMode(isArrived: Boolean) {
        Logger.logInfo(TAG, "----onArrivedInMode: $isArrived")
        // The camera config changes only on arrival; a false value does nothing.
        if (isArrived) {
            qrCodePreviewProvider?.changeCameraConfig()
        }
    }

    override fun onLeaveMode(isLeave: Boolean) {
        // Cancels any pending delayed restart, whatever value isLeave has.
        waitRestoreScanJob?.cancel()
        waitRestoreScanJob = null
    }

    override fun getMoreMenuList(): List<CustomMenuItem> {
        return menuFactory.create(QrCodeScanerMenu.listMenu,
                activity, listener = object: OnMenuClickListener {
                    override fun onMenuClick(menuName: String) {
                        // Only MENU_ADD_SHORT_CUT is handled; other menu names do nothing.
                        if (menuName == "MENU_ADD_SHORT_CUT") {
                            shortcutAddQrcodeHandler.showShortcutDialog("ShortcutDialogMore")
                        }
                    }
                })
    }

    override fun onDisclaimerConfirmed() {
        Logger.logInfo(TAG, "onDisclaimerConfirmed")
    }

    /**
     * Registered through addObserver in setActivity; lifecycle observers added late still receive
     * ON_CREATE as the owner catches them up to its current state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreate() {
        shortcutAddQrcodeHandler.registerAddShortcutReceiver()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestory() {
        shortcutAddQrcodeHandler.unRegisterAddShortcutReceiver()
        // Drops the activity and main presenter so later calls such as resume return early or skip
        // view work.
        activity = null
        mainPresenter = null
    }

    override fun isSurfaceDestroyed(): Boolean =
            super<ModePresenter>.isSurfaceDestroyed()

    /**
     * 返回时可弹窗提示加入快捷方式。
     */
    override fun onBackPressed(): Boolean {
        // Returns the shortcut handler's result, which can show a dialog proposing to add the
        // shortcut.
        return shortcutAddQrcodeHandler.onClickBackShowDialog()
    }

    fun showCodeSelectView(intent: Intent) {
        Logger.logInfo(TAG, "showResultView")
        // The view and its presenter come from Koin; the presenter receives the fragment, the
        // intent, this presenter and the fragment's lifecycle scope.
        val fragment = get<CodeSelectContract.View>()
        val presenter = get<CodeSelectContract.Presenter> {
            parametersOf(fragment, intent, this, (fragment as Fragment).lifecycleScope)
        }
        fragment.setPresenter(presenter)
        if (fragment is Fragment) {
            // On the UI scope it shows the result view, then calls onNextImage(false) on the
            // recognition callback and hides the guide entrance.
            uiScope.launch {
                mainPresenter?.getNewMainPresenter()?.showResultView(fragment)
                recognitionCallback.onNextImage(false)
                mainPresenter?.hideNewGuideEntranceView()
            }
        }
    }

    /**
     * Example: exeCode 1 waits 1000 ms, then restoreQrcodeScan restarts scanning only if the mode
     * is still "qr_code"; code 2 or 3 does nothing.
     */
    fun onCodeExecuteFinish(exeCode: Int) {
        Logger.logInfo(TAG, "onCodeExecuteFinish exeCode:$exeCode")
        when (exeCode) {
            EXECUTE_CODE_PAY_METHOD -> {
                restoreQrcodeScanDelay(AUTO_SCAN_DELAY_ONE_SECOND)
            }
            EXECUTE_CODE_NO_SKIP -> {
                restoreQrcodeScanDelay(AUTO_SCAN_DELAY_TWO_SECONDS)
            }
            else -> {

            }
        }
    }
}
