/*
 * Decodes codes from camera frames or gallery bitmaps and turns the decoded code into an Intent
 * that a later call launches. recognitionQrCode stores the callback and image, then processCode
 * decodes on an IO coroutine. It then either hands the codes to handleMultiCode, which shows a
 * selection view, or to handleSingleCode, which runs handleScanResult and then handleIntent for
 * tips, reporting and network checks. The resulting Intent is kept in mIntent, and showCodeResult
 * launches it through jumpIntentResult, dismissing the keyguard first when needed. The lateinit
 * callbacks mean setGalleryParameters must run before recognitionQrCode, and
 * initScanCodeEnviroment configures the engine beforehand.
 */
package com.huawei.scanner.qrcodemodule.presenter

import android.app.Activity
import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.ResultReceiver
import android.text.TextUtils

import app.log.Logger.debug
import app.log.Logger.error
import app.log.Logger.logInfo
import app.util.ActivityUtil
import app.util.FlagUtils

import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.basicmodule.sound.SoundPoolPlayer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.util.report.ReporterCacheData
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import com.huawei.scanner.codescanmodule.CodeScanEngine
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.entities.UriInfo
import com.huawei.scanner.codescanmodule.filter.CodeFilterConfig
import com.huawei.scanner.codescanmodule.filter.ScanEngineConfig
import com.huawei.scanner.codescanmodule.utils.CodeScanResult
import com.huawei.scanner.dialog.DownloadDialog
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.paymodule.AlipaySdk
import com.huawei.scanner.paymodule.report.QrCodeTypeReporter
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.cloudserver.CloudImageUploader
import com.huawei.scanner.qrcodemodule.presenter.factories.InfoHandlerFactory
import com.huawei.scanner.qrcodemodule.presenter.factories.QrCodeImageInfo
import com.huawei.scanner.qrcodemodule.presenter.handler.HandleProcess
import com.huawei.scanner.qrcodemodule.presenter.IQrcodeProcessor.IGalleryCallback
import com.huawei.scanner.qrcodemodule.presenter.IQrcodeProcessor.IRecognitionCallback
import com.huawei.scanner.qrcodemodule.presenter.IQrcodeProcessor.IShowProgressListener
import com.huawei.scanner.qrcodemodule.util.BitmapPointMapper
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import com.huawei.scanner.qrcodemodule.util.CodeConstantValue
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.RestrictedAppUtilities
import com.huawei.scanner.qrcodemodule.util.TipType
import com.huawei.scanner.qrcodemodule.util.ToastAndDialogAssistant
import com.huawei.scanner.qrcodemodule.util.WeiXinUtil
import com.huawei.scanner.qrcodemodule.view.CodeDownloadDialog
import com.huawei.scanner.qrcodemodule.view.CodeHwToast

import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * 负责处理扫码模块
 */
class QrcodeProcessor(context: Context?) : IQrcodeProcessor, KoinComponent {

    /**
     * Image being recognised. Only recognitionQrCode sets it, and handleSingleCode reads it, so
     * calling handleSingleCode first throws UninitializedPropertyAccessException.
     */
    private lateinit var mQrCodeImageInfo: QrCodeImageInfo

    private var mShowProgressListener: IShowProgressListener? = null

    /**
     * Receives decode outcomes such as next image, auto-zoom, error and the code selection view.
     * Only recognitionQrCode assigns it, and processCode and the error paths read it afterwards.
     */
    private lateinit var mRecognitionCallback: IRecognitionCallback

    /**
     * Only setGalleryParameters assigns it, but setCameraPreviewLister reads it on every
     * recognitionQrCode call. That makes setGalleryParameters a required earlier call.
     */
    private lateinit var mGalleryCallback: IGalleryCallback

    /**
     * The Intent from the last successful handleSingleCode. startActivity, isNeedCheckKeyGuard and
     * defaultErrorProcess all read or mutate this same object, so showCodeResult launches whatever
     * was stored last.
     */
    private lateinit var mIntent: Intent

    /**
     * Together with mIsInternalHiVision, this decides isFromExternalRecognition, which is true
     * only when this flag is true and the other is false.
     */
    private var mIsPicMode = false

    private var mIsInternalHiVision = false

    /**
     * Keeps preloadAliPay to at most one SDK preload per instance.
     */
    private var mIsInitSdk = false

    /**
     * Package of the last restricted target that was jumped to in student mode. startActivity
     * compares the next intent's package against it, and it is reset to "" after a normal jump or
     * a failed launch.
     */
    private var mLastPackageName: String? = ""

    /**
     * In student mode, records whether the restricted package in mLastPackageName has already been
     * opened once. A second jump to the same package returns false.
     */
    private var mIsRetrictToastShowed = false

    /**
     * Written on an IO coroutine started by initScanCodeEnviroment, so it reads false until that
     * coroutine has run.
     */
    private var isStudentMode = false

    /**
     * Holds the Deferred of the most recent handleScanResult run started by handleSingleCode.
     */
    private lateinit var getIntentByInfoHandlerJob: Deferred<Intent?>

    /**
     * 相机初始化engine
     */
    internal val mCodeScanEngine: CodeScanEngine = get()

    /**
     * Zoom level reported by the last decode. Above 1.0, processErrorRecognitionCallback requests
     * auto-zoom instead of reporting an error.
     */
    private var mZoomLevel = 1.0f

    /**
     * Resolved eagerly from Koin when the processor is constructed, while the two inject delegates
     * below resolve on first access.
     */
    private val mDownloadDialog: CodeDownloadDialog = get()

    private val mCodeHwToast: CodeHwToast = get()

    private val qrCodeToastHandler by inject<QrCodeToastHandler>()

    private val qrCodeJumper by inject<QrCodeJumper>()

    /**
     * The sound pool is initialised only when a non-null context is passed in, and it is given
     * CodeModuleUtil.getContext() rather than the argument.
     */
    init {
        context?.let {
            logInfo(TAG, "context:$context")
            SoundPoolPlayer.init(CodeModuleUtil.getContext())
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the intent has no explicit component, or when its component
     * package differs from this app's package. An intent aimed at one of this app's own activities
     * keeps its existing flags.
     */
    private fun addNewTaskFlagForJumpOtherApplicationIntent() {
        if (mIntent.component == null) {
            logInfo(
                TAG,
                "mIntent.getComponent() is null, jump to other app, just add new task flag"
            )
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            val component = mIntent.component
            if (!TextUtils.equals(
                    component?.packageName,
                    BaseAppUtil.getContext().packageName
                )
            ) {
                logInfo(
                    TAG,
                    "jump to other app, add mIntent new task flag"
                )
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Packs the remaining codes and the scan status under "multi_code_scan_info" and
     * "scanQrCodeStatus" for showCodeSelectView.
     */
    private fun createIntent(infos: ArrayList<CodeScanInfo>, status: CodeScanStatus): Intent {
        val intent = Intent()
        intent.putParcelableArrayListExtra("multi_code_scan_info", infos)
        intent.putExtra("scanQrCodeStatus", status)
        return intent
    }

    /**
     * Fallback after a failed launch. It clears mLastPackageName so the next student-mode check
     * starts fresh. It returns true only when the intent's "weixin" extra is true and openWeiXin
     * succeeds; otherwise it shows the start-failure toast and returns false.
     */
    private fun defaultErrorProcess(activity: Activity, status: CodeScanStatus): Boolean {
        mLastPackageName = ""
        val weixin = IntentExtraUtil.getBooleanExtra(mIntent, "weixin", false)
        if (weixin && WeiXinUtil.openWeiXin(activity)) {
            return true
        }
        qrCodeToastHandler.showStartActivityFailToast(activity, mIntent, status)
        error(TAG, "start activity failed")
        return false
    }

    /**
     * Called from the finally block, so it runs after every launch attempt, successful or not. For
     * either device-selector action, every activity in ActivityContainer is finished.
     */
    private fun defaultProcess() {
        if ("com.huawei.android.airsharing.action.ACTION_DEVICE_SELECTOR" == mIntent.action ||
            "com.huawei.android.mirrorshare.action.ACTION_DEVICE_SELECTOR" == mIntent.action
        ) {
            logInfo(TAG, "start multiscreen and finish all activity")
            ActivityContainer.getInstance().finishAllActivity()
        }
    }

    /**
     * Maps the two zoom flags to a report value: both set gives "both", only manual gives
     * "manual", only auto gives "auto", and neither gives the literal text "null".
     */
    private fun getAutoReport(): String {
        val manual = BasicReporterUtil.isCameraScaleManualZoom
        val auto = BasicReporterUtil.isCameraScaleAutoZoom
        return when {
            manual && auto -> {
                "both"
            }
            manual -> {
                "manual"
            }
            auto -> {
                "auto"
            }
            else -> {
                "null"
            }
        }
    }

    /**
     * Picks the report mode in priority order: a touch request gives 3, then external recognition
     * gives 2, then gallery mode gives 1, and anything else gives 0. For example, a touch request
     * while in gallery mode still yields 3, because the first branch wins.
     */
    private fun getCodeScanResultMode(status: CodeScanStatus) = when {
        status.thirdRequest == CodeConstantValue.TOUCH_REQUEST_CODE -> 3
        isFromExternalRecognition(mIsPicMode, mIsInternalHiVision) -> 2
        BasicReporterUtil.isGalleryMode -> 1
        else -> 0
    }

    /**
     * Returns the bitmap and the decode result, and either may be null. With a ready bitmap, it
     * scans that bitmap, removing filtered codes for touch requests or outside legacy mode, then
     * pads it with black and shifts the result rectangles onto the padded image. With raw bytes,
     * it decodes the bitmap and scans concurrently on IO inside scope l and waits for both.
     */
    private suspend fun getResult(
        info: QrCodeImageInfo,
        status: CodeScanStatus,
        l: CoroutineScope
    ): Pair<Bitmap?, CodeScanResult?> {
        var bitmap: Bitmap?
        var result: CodeScanResult?

        if (info.bitmap != null) {
            logInfo(TAG, "bitmap scan")
            result = info.bitmap?.let {
                mCodeScanEngine.bitmapScan(
                    it,
                    CodeFilterConfig.Builder()
                        .setWechatAppletType()
                        .isRemove(
                            status.thirdRequest == CodeConstantValue.TOUCH_REQUEST_CODE ||
                                !FlagUtils.isLegacyMode()
                        ).build()
                )
            }
            bitmap = BitmapUtil.addBlackPadding(info.bitmap)
            result = (
                BitmapPointMapper.convertScanResultRectWhenBitmapAddedBlackPadding(
                    result,
                    info.bitmap
                )
                )
        } else {
            val bitmapJob = l.async(Dispatchers.IO) {
                BitmapUtil.getBitmapFromByte(info.byteArray, info.width, info.height)
            }
            val codeScanJob = l.async(Dispatchers.IO) {
                info.byteArray?.let {
                    mCodeScanEngine.byteArrayScan(
                        it, info.width, info.height,
                        CodeFilterConfig.Builder()
                            .setWechatAppletType()
                            .isRemove(!FlagUtils.isLegacyMode())
                            .build()
                    )
                }
            }
            // awaitAll keeps input order, so index 0 is the bitmap job and index 1 is the scan
            // job, and the casts below depend on that order.
            val results = listOf(bitmapJob, codeScanJob).awaitAll()
            bitmap = results[0] as Bitmap?
            result = results[1] as CodeScanResult?
        }
        return Pair(bitmap, result)
    }

    /**
     * Trigger source for the scene report. Screenshot recognition mode is checked before voice
     * mode, and any other mode gives null.
     */
    private fun getSource() = when {
        BasicReporterUtil.isScreenshotRecMode -> {
            "IxbeTo"
        }
        BaseAppUtil.isHiVoiceMode() -> {
            "normal"
        }
        else -> {
            null
        }
    }

    /**
     * A result-less intent clears the gallery and camera flags and returns what showToastAndDialog
     * gives: null or INTENT_RESULT_SHOW_DIALOG. A real intent is reported first, and it comes back
     * as null when the no-network toast is shown; otherwise it is returned for launching.
     */
    private fun handleIntent(
        activity: Activity?,
        intent: Intent,
        status: CodeScanStatus
    ): Intent? {
        return if (isResult(intent)) {
            BasicReporterUtil.isGalleryMode = false
            BasicReporterUtil.isCameraMode = false
            showToastAndDialog(activity, intent)
        } else {
            reportScanData(activity, intent, status)
            // This compares the whole flags value, so only an intent whose flags are exactly
            // FLAG_ACTIVITY_CLEAR_TOP keeps the modes. For example, CLEAR_TOP combined with
            // NEW_TASK falls to the else branch and resets both.
            when (intent.flags) {
                Intent.FLAG_ACTIVITY_CLEAR_TOP -> {
                    // 保留当前的相册和相机模式
                }
                else -> {
                    BasicReporterUtil.isGalleryMode = false
                    BasicReporterUtil.isCameraMode = false
                }
            }
            logInfo(TAG, "intent result received")
            if (qrCodeToastHandler.isNeedShowNoNetworkToast(intent)) {
                qrCodeToastHandler.showNoNetworkToast(activity)
                error(TAG, "scan failed because no network")
                null
            } else {
                intent
            }
        }
    }

    /**
     * Stores the bitmap in BitmapUtil, maps every code's points onto it, and drops codes lying off
     * screen. The size check afterwards relies on removeOutScreenQrCode shrinking mappingResult in
     * place. When nothing is left it asks for the next image; otherwise it shows the selection
     * view.
     */
    private fun handleMultiCode(bitmap: Bitmap, infos: MutableList<CodeScanInfo>, status: CodeScanStatus) {
        logInfo(TAG, "multi code")
        for (info in infos) {
            logInfo(TAG, "multi code type: ${info.type}")
        }
        BitmapUtil.setBitmap(bitmap)
        val mappingResult = BitmapPointMapper.getPointMappingValue(infos, bitmap, status)
        logInfo(TAG, "handleMultiCode mappingResult size:${mappingResult.size}")
        BitmapPointMapper.removeOutScreenQrCode(bitmap, mappingResult)
        logInfo(TAG, "handleMultiCode mappingResult remove end size:${mappingResult.size}")
        if (mappingResult.size == 0) {
            mRecognitionCallback.onNextImage(true)
        } else {
            mRecognitionCallback.showCodeSelectView(createIntent(mappingResult, status))
        }
    }

    /**
     * A null or "NO_RESULT" type returns null at once. A handler from InfoHandlerFactory produces
     * the intent. If it gives null, a touch request gets null so no result screen appears, and
     * anything else gets an intent with result "none", which handleIntent treats as tip-only.
     */
    private suspend fun handleScanResult(
        result: CodeScanInfo,
        imageInfo: QrCodeImageInfo,
        status: CodeScanStatus,
        l: CoroutineScope
    ): Intent? {
        val format = result.barcodeFormat
        val rect = result.positionRect
        val type = result.type
        var intent: Intent? = null
        if (type == null || "NO_RESULT" == type) {
            return intent
        }

        logInfo(TAG, "decode successful Type is : $type")
        val infoHandler = InfoHandlerFactory.createInfoHandler(type, result, rect, format, status)
        // Progress is shown here when the handler has an extra step and the code is TEXT or an
        // http URI. Otherwise onShowProgress still shows it unless thirdRequest is nonzero.
        onShowProgress(
            infoHandler.hasExtraStep() &&
                processErrorShowProgress(result, type),
            status
        )
        QrCodeTypeReporter.sourceType = "hivision_scan"
        intent = infoHandler.handle()
        var hwQrCodeMode: String
        when {
            intent == null && status.thirdRequest == CodeConstantValue.TOUCH_REQUEST_CODE -> {
                // 无结果时不显示扫码结果界面
                logInfo(TAG, "resultIntent TOUCH REQUEST")
                return intent
            }
            intent == null -> {
                intent = Intent()
                intent.putExtra("result", "none")
                return intent
            }
            "cloud" == IntentExtraUtil.getStringExtra(
                intent,
                "qrcodeCloudMode"
            ) -> {
                hwQrCodeMode = "cloud"
            }
            else -> {
                // The upload mode is "cloud" when qrcodeCloudMode equals "cloud"; otherwise it is
                // the qrcodeMode extra, defaulting to "9".
                hwQrCodeMode = IntentExtraUtil.getStringExtra(intent, "qrcodeMode", "9")
            }
        }
        // The image upload is launched in scope l without being awaited, so the intent is returned
        // before the upload completes.
        l.launch(Dispatchers.IO) {
            get<CloudImageUploader>().postCodeImage(hwQrCodeMode, imageInfo, status)
        }
        CodeModuleUtil.setPresentScanCodeTime(System.currentTimeMillis())
        return intent
    }

    /**
     * True only when extras exist and their qrcodeMode is not in the ignore list. An intent
     * without extras skips the keyguard check entirely.
     */
    private fun isNeedCheckKeyGuard(): Boolean {
        val extras = mIntent.extras
        if (extras != null) {
            val qrcodeType = IntentExtraUtil.getParcelableStringExtra(extras, "qrcodeMode")
            return !ConstantValue.getIgnoreKeyGuardList().toList().contains(qrcodeType)
        }
        return false
    }

    /**
     * A null intent, or one whose "result" extra is "none", counts as carrying no launchable
     * result.
     */
    private fun isResult(intent: Intent?) = intent == null || "none" == IntentExtraUtil.getStringExtra(
        intent,
        "result"
    )

    private fun isFromExternalRecognition(isPicMode: Boolean, isInternalHiVision: Boolean) =
        isPicMode && !isInternalHiVision

    /**
     * Both ActivityNotFoundException and any other RuntimeException from startActivity fall back
     * to defaultErrorProcess, whose return value becomes the result. defaultProcess runs in every
     * case.
     */
    internal fun jumpIntentResult(activity: Activity, status: CodeScanStatus): Boolean {
        var result = false
        debug(TAG, "jumpIntentResult")
        try {
            result = startActivity(activity)
        } catch (e: ActivityNotFoundException) {
            result = defaultErrorProcess(activity, status)
        } catch (e: RuntimeException) {
            error(TAG, e.message.toString())
            result = defaultErrorProcess(activity, status)
        } finally {
            defaultProcess()
        }
        return result
    }

    private fun onHideProgress() {
        mShowProgressListener?.onHideProgress()
    }

    /**
     * With an extra step, progress is always shown. Without one, it is shown only when
     * thirdRequest is 0, and other requests just log.
     */
    private fun onShowProgress(hasExtraStep: Boolean, status: CodeScanStatus) {
        if (hasExtraStep) {
            mShowProgressListener?.onShowProgress()
        } else when {
            status.thirdRequest != 0 -> {
                logInfo(TAG, "other step")
            }
            else -> {
                mShowProgressListener?.onShowProgress()
            }
        }
    }

    private fun preloadAliPay() {
        // Preloads only in legacy mode, once per instance, and only after the disclaimer is
        // confirmed. If it is not yet confirmed, a later initScanCodeEnviroment call can still
        // preload.
        if (FlagUtils.isLegacyMode() && !mIsInitSdk && PreferenceUtil.isDisclaimerConfirmed()) {
            logInfo(TAG, "init3RdSdk")
            mIsInitSdk = true
            AlipaySdk.preloadAliPay()
        }
    }

    private fun processCode(
        info: QrCodeImageInfo,
        status: CodeScanStatus,
        l: CoroutineScope
    ) {
        // The whole pipeline runs on an IO coroutine in the caller's scope, and recognitionQrCode
        // returns before decoding finishes.
        l.launch(Dispatchers.IO) {
            logInfo(TAG, "processCode")
            ReporterCacheData.codeScanStartTime = System.currentTimeMillis()
            val (bitmap, result) = getResult(info, status, l)
            if (bitmap == null || result == null) {
                mRecognitionCallback.onNextImage(true)
                return@launch
            }

            this@QrcodeProcessor.mZoomLevel = result.zoomLevel

            logInfo(TAG, "processCode num: ${result.codeNum}")
            // Counts entries whose type is not "NO_RESULT". For example, two entries that are both
            // "NO_RESULT" give 0 and take the error path.
            if (result.codeScanInfo.count { "NO_RESULT" != it.type } == 0) {
                processErrorRecognitionCallback(mZoomLevel, status)
                return@launch
            }
            if (isFromExternalRecognition(mIsPicMode, mIsInternalHiVision)) {
                // Launched as a child of the IO coroutine, so it inherits Dispatchers.IO. Only the
                // first decoded entry is handled, with no activity passed.
                launch {
                    handleSingleCode(null, result.codeScanInfo[0], status, l)
                }
            } else {
                // Outside external recognition, every result takes the multi-code path, even when
                // only one code was found.
                handleMultiCode(bitmap, result.codeScanInfo, status)
            }
        }
    }

    /**
     * A zoom level above 1.0 triggers onAutoZoom instead of onError(102): for example, 2.0
     * auto-zooms while 1.0 reports an error. The two later checks are independent, so a
     * third-party image in external mode at zoom 1.0 fires onError(102), the gallery failure
     * action and onError(103).
     */
    private fun processErrorRecognitionCallback(zoomLevel: Float, status: CodeScanStatus) {
        logInfo(TAG, "processErrorRecognitionCallback")
        if (zoomLevel > 1.0f) {
            mRecognitionCallback.onAutoZoom(zoomLevel)
        } else {
            logInfo(TAG, "onError")
            mRecognitionCallback.onError(102)
        }

        if (isFromExternalRecognition(mIsPicMode, mIsInternalHiVision)) {
            logInfo(TAG, "gallery recognise failed")
            mGalleryCallback.onOtherAction("SCAN_3RD_IMAGE_FAILED")
        }

        if (status.isThirdImage) {
            mRecognitionCallback.onError(103)
        }
    }

    private fun processErrorShowProgress(result: CodeScanInfo, type: String?): Boolean {
        var uri: String? = null
        var needShowProgress = false
        if (TextUtils.equals("TEXT", type)) {
            needShowProgress = true
        } else if (TextUtils.equals("URI", type)) {
            (result as UriInfo).uri?.let { uri = it }
        }
        uri?.let {
            if (it.lowercase(Locale.ENGLISH).startsWith("http") ||
                it.lowercase(Locale.ENGLISH).startsWith("https")
            ) {
                needShowProgress = true
            }
        }
        return needShowProgress
    }

    /**
     * The code scan result is always reported with the mode from getCodeScanResultMode and the
     * window mode. The extra scene report with type, network state, zoom and trigger is sent only
     * in voice or screenshot recognition mode.
     */
    private fun reportScanData(activity: Activity?, intent: Intent?, status: CodeScanStatus) {
        get<CodeBusinessBigDataReport>().reportCodeScanResult(
            intent,
            getCodeScanResultMode(status),
            WindowModeReportHelper.getWindowModeReportString(activity)
        )

        // 记录扫码成功数据
        if (BaseAppUtil.isHiVoiceMode() || BasicReporterUtil.isScreenshotRecMode) {
            val source = getSource()
            BasicReporterUtil.reportNoRepeat(
                BaseAppUtil.getContext(),
                ConstantValue.SceneId.HIVOICE_MODE_SCAN.id,
                JSONObject().apply {
                    put("type", intent?.let { IntentExtraUtil.getStringExtra(it, "qrcodeMode") })
                    put("success", "1")
                    put("loadingtime", ReporterCacheData.codeScanDuration)
                    put("network", if (NetworkUtil.isNetworkConnected()) "on" else "off")
                    put("qrmode", if (BasicReporterUtil.isGalleryMode) 1 else 0)
                    put("trigger", source)
                    put("focalize", BasicReporterUtil.getZoomReport())
                    put("auto", getAutoReport())
                }
            )
        }
    }

    /**
     * Shares the current callbacks with HandleProcess on every recognitionQrCode call, so it
     * always holds the latest ones.
     */
    private fun setCameraPreviewLister() {
        HandleProcess.setRecognitionCallback(mRecognitionCallback)
        HandleProcess.setGalleryCallback(mGalleryCallback)
    }

    private fun showToast(activity: Activity?, resources: String) {
        mCodeHwToast.showToast(activity, resources)
    }

    /**
     * Looks up two tip resources from extras keyed by the TipType names and shows the toast when
     * it is non-empty. The download dialog appears only if a listener is set, and then the
     * INTENT_RESULT_SHOW_DIALOG sentinel is returned. In every other case the result is null, even
     * after a toast.
     */
    private fun showToastAndDialog(activity: Activity?, intent: Intent): Intent? {
        // The Koin inject delegate is created per call and resolved on first use below.
        val mToastAndDialogAssistant by inject<ToastAndDialogAssistant>()
        val resourcesId =
            mToastAndDialogAssistant.getResourcesId(
                activity,
                IntentExtraUtil.getStringExtra(intent, TipType.TOAST.toString())
            )
        val resourcesIdDownload =
            mToastAndDialogAssistant.getResourcesId(
                activity,
                IntentExtraUtil.getStringExtra(intent, TipType.DOWNLOAD_DIALOG.toString())
            )
        logInfo(
            TAG,
            "toast:$resourcesId" + "download$resourcesIdDownload"
        )
        if (resourcesId != null && "" != resourcesId) {
            showToast(activity, resourcesId)
        }
        if (resourcesIdDownload != null && "" != resourcesIdDownload) {
            logInfo(TAG, "show special download dialog")
            mDownloadDialogListener?.let {
                mDownloadDialog.showSpecialDownDialog(
                    activity,
                    resourcesIdDownload,
                    it
                )
                return INTENT_RESULT_SHOW_DIALOG
            }
        }
        return null
    }

    /**
     * 开始activity
     *
     * @param activity 主页面
     * @return boolean
     */
    private fun startActivity(activity: Activity): Boolean {
        // 如果包名前后不一致则重置toast弹出标识
        if (mLastPackageName != mIntent.getPackage()) {
            // For example, if the last package was "a" and the new target is "b", the flag resets
            // so "b" may be opened once.
            mIsRetrictToastShowed = false
        }

        addNewTaskFlagForJumpOtherApplicationIntent()

        // Every outgoing intent gets a "packageName" extra naming the scanner.
        mIntent.putExtra("packageName", "com.huawei.scanner")

        // In student mode, the first jump to a restricted package proceeds and is remembered.
        // Repeating the jump for that same package returns false without launching anything.
        if (isStudentMode) {
            val targetPackage = mIntent.getPackage()
            if (RestrictedAppUtilities.isRestricted(targetPackage)) {
                if (!mIsRetrictToastShowed) {
                    val isStart = qrCodeJumper.doJumpResultActivity(mIntent, activity)
                    mIsRetrictToastShowed = true
                    mLastPackageName = mIntent.getPackage()
                    return isStart
                } else {
                    logInfo(TAG, "RESTRICT APP, will restart mode ..!")
                    return false
                }
            }
        }
        logInfo(TAG, "ScanCode Success, startActivity")
        val isStart = qrCodeJumper.doJumpResultActivity(mIntent, activity)
        mLastPackageName = ""
        return isStart
    }

    /**
     * After this, showToastAndDialog can no longer show the download dialog, and progress show and
     * hide calls do nothing.
     */
    fun destroy() {
        mDownloadDialogListener = null
        mShowProgressListener = null
    }

    /**
     * Runs handleScanResult on IO and waits for it. A null result returns null and fires the error
     * callbacks unless it is a touch request. On success it stores mIntent, hides progress and
     * records the end time. External recognition hands the intent to HandleProcess and the gallery
     * callback, reports it, and returns null; otherwise the handleIntent result is returned.
     */
    suspend fun handleSingleCode(
        activity: Activity?,
        result: CodeScanInfo,
        status: CodeScanStatus,
        l: CoroutineScope
    ): Intent? {
        logInfo(TAG, "handleSingleCode")

        val deferred = l.async(Dispatchers.IO) {
            handleScanResult(result, mQrCodeImageInfo, status, l)
        }
        getIntentByInfoHandlerJob = deferred

        val resultIntent = deferred.await()
        if (resultIntent == null) {
            if (status.thirdRequest == CodeConstantValue.TOUCH_REQUEST_CODE) {
                return null
            } else {
                processErrorRecognitionCallback(mZoomLevel, status)
                return null
            }
        }
        mIntent = resultIntent
        onHideProgress()
        ReporterCacheData.codeScanEndTime = System.currentTimeMillis()

        if (isFromExternalRecognition(mIsPicMode, mIsInternalHiVision)) {
            HandleProcess.setThirdInfo(resultIntent, result.type, status)
            mGalleryCallback.onSuccessAction(resultIntent)
            get<CodeBusinessBigDataReport>().reportCodeScanResult(
                resultIntent,
                getCodeScanResultMode(status),
                WindowModeReportHelper.getWindowModeReportString(activity)
            )
            return null
        }
        return handleIntent(activity, resultIntent, status)
    }

    /**
     * Configures the engine for multi-code, non-photo scanning before initialising it, then
     * preloads the SDK and reads student mode in the background.
     */
    fun initScanCodeEnviroment(coroutineScope: CoroutineScope) {
        logInfo(TAG, "initScanEngine")
        val config = ScanEngineConfig.Builder()
            .setScanCodeType(null)
            .isMultiMode(true)
            .isPhotoMode(false)
            .build()
        mCodeScanEngine.setScanEngineConfig(config)
        mCodeScanEngine.initScanKitEngine()
        preloadAliPay()
        coroutineScope.launch(Dispatchers.IO) {
            isStudentMode = RestrictedAppUtilities.isStudentModeState()
        }
    }

    fun pause() {
        logInfo(TAG, "pause")
        mDownloadDialog.dismiss()
    }

    /**
     * Stores the callback and image before processCode starts, because its coroutine reads both
     * fields. The final log runs before decoding completes.
     */
    override fun recognitionQrCode(
        imageInfo: QrCodeImageInfo,
        callback: IRecognitionCallback,
        codeScanStatus: CodeScanStatus,
        coroutineScope: CoroutineScope
    ) {
        mRecognitionCallback = callback
        mQrCodeImageInfo = imageInfo
        setCameraPreviewLister()
        processCode(imageInfo, codeScanStatus, coroutineScope)
        logInfo(TAG, "recognition finish")
    }

    /**
     * Set by the host; while it is null, special download dialogs are skipped.
     */
    private var mDownloadDialogListener: DownloadDialog.DownloadDialogListener? = null

    fun setDownloadDialogListener(downloadDialogListener: DownloadDialog.DownloadDialogListener?) {
        mDownloadDialogListener = downloadDialogListener
    }

    /**
     * Stores the receiver and entry size on HandleProcess and keeps the mode flags and gallery
     * callback. This must run before recognitionQrCode.
     */
    override fun setGalleryParameters(
        receiver: ResultReceiver?,
        id: Int,
        entryWidth: Int,
        entryHeight: Int,
        isPicMode: Boolean,
        isInternalHiVision: Boolean,
        galleryCallback: IGalleryCallback
    ) {
        HandleProcess.setResultReceiver(receiver)
        HandleProcess.setImageWidth(entryWidth)
        HandleProcess.setImageHeight(entryHeight)
        mIsPicMode = isPicMode
        mIsInternalHiVision = isInternalHiVision
        mGalleryCallback = galleryCallback
    }

    /**
     * Same engine configuration as initScanCodeEnviroment but with the photo flag given here, and
     * the engine is not initialised again.
     */
    fun setScanEngineConfig(isPhoto: Boolean) {
        val filterConfig = ScanEngineConfig.Builder()
            .setScanCodeType(null)
            .isMultiMode(true)
            .isPhotoMode(isPhoto)
            .build()
        mCodeScanEngine.setScanEngineConfig(filterConfig)
    }

    override fun setShowProgressListener(showProgressListener: IShowProgressListener) {
        mShowProgressListener = showProgressListener
    }

    /**
     * 扫码
     *
     * @param activity 主页面
     */
    @Suppress("ComplexMethod", "TooGenericExceptionThrown")
    suspend fun showCodeResult(
        activity: Activity?,
        codeScanStatus: CodeScanStatus
    ): Boolean = suspendCoroutine { continuation ->
        // 如果没有结果则不跳转
        if (activity == null || null == mIntent) {
            // With no activity there is nothing to launch from, so the call resumes with false.
            continuation.resume(false)
        } else {
            // Suspends until a keyguard callback resumes the continuation. Cancel finishes all
            // tasks and error finishes all activities, both returning false. Success or continue
            // launch mIntent through jumpIntentResult.
            if (isNeedCheckKeyGuard()) {
                get<KeyguardUnlockListener>().unlockScreenKeyguard(
                    activity,
                    object :
                        KeyguardManager.KeyguardDismissCallback() {
                        override fun onDismissCancelled() {
                            error(TAG, "onDismissCancelled")
                            ActivityUtil.finishAllTasks()
                            continuation.resume(false)
                        }

                        override fun onDismissError() {
                            error(TAG, "onDismissError")
                            ActivityContainer.getInstance().finishAllActivity()
                            continuation.resume(false)
                        }

                        override fun onDismissSucceeded() {
                            error(TAG, "onDismissSucceeded")
                            val result = jumpIntentResult(activity, codeScanStatus)
                            continuation.resume(result)
                        }
                    },
                    object : KeyguardContinueListener {
                        override fun onContinue() {
                            error(TAG, "KeyguardContinueListener onContinue")
                            val result = jumpIntentResult(activity, codeScanStatus)
                            continuation.resume(result)
                        }
                    }
                )
            } else {
                // No keyguard check is needed for this code type, so the intent is launched
                // directly.
                val result = jumpIntentResult(activity, codeScanStatus)
                continuation.resume(result)
            }
        }
    }

    companion object {
        private const val TAG = "QrcodeProcessor"

        /**
         * A single shared empty Intent that showToastAndDialog returns to signal that a download
         * dialog is shown instead of a launch.
         */
        val INTENT_RESULT_SHOW_DIALOG = Intent()
    }
}
