/*
 * Scans a selected image region for a code, shows the result on a card, and acts on it by
 * launching an activity or ability, deferring to subclass hooks, or asking for a keyguard unlock
 * first. setSource starts the flow. It checks the selection, caches it in cacheSelectData, runs
 * the scan on Dispatchers.Default after cancelling any scan still pending, then shows the cropped
 * card and passes the code to handleQrCodeResult. clickResultCard later reuses that cached
 * selection, so setSource must have run for its selection-dependent branch. Two flags fixed at
 * construction decide whether the sheet is hidden and whether dismissal reports code-scan mode
 * back.
 */
package com.huawei.ixbeto.codescanbottomsheet.common

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import app.log.Logger.d as logD
import app.log.Logger.e as logE
import app.log.Logger.i as logI
import app.util.ActivityLauncher
import app.util.FlagUtils
import app.util.PackageUtil
import codescan.result.QrCodePostProcessor
import app.scanner.BitmapScanner
import codescan.callback.ScanResultCallback
import codescan.view.CodeScanPresenterView
import codescan.view.CodeScanViewCallback
import qrcode.model.QrCode
import qrcode.render.HarmonyCodeParser
import qrcode.render.UnsupportedParser
import app.ixbeto.sheet.SheetController
import app.ixbeto.sheet.contract.EmptySheetPresenter
import app.ixbeto.sheet.contract.LifecycleAware
import app.ixbeto.sheet.contract.SheetPresenter
import app.mask.report.SheetCallback
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.PageItem
import app.ocr.result.ActiveObserver
import app.ocr.result.GestureListener
import app.ocr.result.Marker
import app.ocr.result.Observer
import app.source.ScanSourceMode
import com.huawei.ixbeto.codescanbottomsheet.R
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.HarmonyOsUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

abstract class BaseQrCodePresenter(
    private val view: CodeScanViewCallback,
    private val fragmentScope: Scope,
    private val coroutineScope: CoroutineScope
) : CodeScanPresenterView, Observer, ActiveObserver, GestureListener, KoinComponent {

    /**
     * Resolved once on first access. A null from an unattached fragment stays for the presenter's
     * lifetime, whereas stateHolder reads the activity on every call.
     */
    val activity: FragmentActivity? by lazy { view.getFragment().activity }
    /**
     * Resolved from Koin on first use, so nothing is looked up until a success or click is
     * reported.
     */
    val bigDataReporter: ScanResultCallback by lazy { get<ScanResultCallback>() }
    val qrCodeModel: QrCodePostProcessor by inject()
    /**
     * Null when the fragment scope has no BitmapScanner. Scanning then falls back to a default
     * render info, and error tips get scan type -1.
     */
    private val fragmentModel: BitmapScanner? by lazy { fragmentScope.getOrNull { parametersOf(BaseAppUtil.getContext()) } }
    private val resultCardModel: SheetCallback by inject()
    private var handleFunction: Marker? = null
    private var controller: SheetController? = null
    private var actionAdapter: SheetPresenter? = null

    /**
     * Computed once when the presenter is built. Together with needKeyguardCheck it decides
     * whether onUpdate hides the sheet and whether getDismissAction returns an action.
     */
    private val isScannerInstalled = PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.scanner")
    private val needKeyguardCheck = !FlagUtils.isLegacyMode()
    /**
     * Holds the latest scan so a new setSource can cancel it. Awaiting a cancelled Deferred throws
     * CancellationException, which ends the earlier setSource coroutine before it shows anything.
     */
    private var scanJob: Deferred<QrCode>? = null

    @VisibleForTesting
    internal var cacheSelectData: BitmapItem? = null

    override fun setOnCancel(action: (() -> Unit)?) {
    }

    override fun setOnLongPress(action: (() -> Unit)?) {
    }

    /**
     * Builds a new adapter on every read, using the current activity and the sub-sheet height
     * (null until onUpdate has run), and stores it in actionAdapter for onPause and onResume. With
     * no activity, it returns a throwaway EmptySheetPresenter and leaves actionAdapter as it was.
     */
    override val stateHolder: SheetPresenter get() {
        val currentActivity = view.getFragment().activity
        return if (currentActivity != null) {
            val adapter = fragmentScope.getOrNull<SheetPresenter> {
                parametersOf(currentActivity, controller?.getSubSheetHeight())
            } ?: EmptySheetPresenter()
            actionAdapter = adapter
            adapter
        } else {
            EmptySheetPresenter()
        }
    }

    override val isActive: Boolean get() {
        return if (isScannerInstalled && needKeyguardCheck) {
            FlagUtils.isLegacyMode()
        } else {
            true
        }
    }

    /**
     * Forwards only when the adapter from the last stateHolder read is LifecycleAware. Before the
     * first read, this does nothing.
     */
    override fun onPause() {
        (actionAdapter as? LifecycleAware)?.onPause()
    }

    override fun onResume() {
        (actionAdapter as? LifecycleAware)?.onResume()
    }

    override fun getDismissAction(): (() -> Unit)? {
        // Uses the same condition under which onUpdate hides the sheet, so in that mode dismissing
        // reports qr_code mode back to the caller.
        return if (isScannerInstalled && needKeyguardCheck) {
            this::switchToCodeScanMode
        } else {
            null
        }
    }

    override fun setSwipeCallback(reSelectImageFunction: (Rect, Boolean) -> Unit) {

    }

    override fun onQrCodeFound(qrCode: QrCode) {
        onQrCodeFailed(qrCode)
    }

    override fun setMarker(handleFunction: Marker) {
        this.handleFunction = handleFunction
    }

    override fun onQrCodeFailed(qrCode: QrCode) {
        // Records that the user allows third-party apps, then opens the app market with the first
        // value of the post-process result.
        DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext()).setUserAllowGotoThirdApp(true)
        val pair = qrCodeModel.getPostProcessResult(qrCode)
        BaseAppUtil.linkToAppMarket(activity, pair.first)
    }

    override fun setSource(selectData: PageItem) {
        coroutineScope.launch(Dispatchers.Main) {
            // A selection that is not a BitmapItem, or whose rect is empty, gets an error tip, an
            // update with code 0 and a dismissed card, and is never scanned.
            if (selectData !is BitmapItem || selectData.rect.isEmpty) {
                logE("QrCodePresenter", "selectData is not ImageSelectData")
                view.showErrorTip(fragmentModel?.getScanType() ?: -1)
                resultCardModel.onSelectDataUpdated(selectData, 0, ScanSourceMode.mapSourceType(sourceKey))
                view.dismissResultCard()
                return@launch
            }

            // Maps the selection rect through its matrix to get view coordinates. For example,
            // rect (0,0,100,100) under a 2x scale becomes (0,0,200,200), so the progress is
            // centred at (100,100).
            val boundsF = RectF(selectData.rect)
            selectData.matrix.mapRect(boundsF)
            view.showProgress(boundsF.centerX().toInt(), boundsF.centerY().toInt())
            // Cached before scanning so showCroppedResult, finishWithCachedResult and later clicks
            // all see this selection.
            this@BaseQrCodePresenter.cacheSelectData = selectData
            view.hideProgress()

            val scanStartTime = System.currentTimeMillis()
            logI("QrCodePresenter", "scanQrCode start")
            scanJob?.cancel()
            scanJob = coroutineScope.async(Dispatchers.Default) {
                scanQrCode(selectData)
            }
            val qrCode = scanJob?.await()

            val scanTime = System.currentTimeMillis() - scanStartTime
            logI("QrCodePresenter", "scanQrCode end, scanTime: $scanTime")
            // A NOT_SUPPORT result with tag harmony_text still shows a card built from an empty
            // Intent before showHarmonyTextResult. Any other NOT_SUPPORT result ends in an error
            // tip. Every other non-null result is shown and then handled.
            when (qrCode?.renderInfo?.type) {
                "NOT_SUPPORT" -> {
                    if (selectData.tag == "harmony_text") {
                        showCroppedResult(
                            QrCode(Intent(), HarmonyCodeParser().parse(Intent())),
                            scanTime
                        )
                        showHarmonyTextResult()
                    } else {
                        finishWithCachedResult()
                    }
                    view.dismissResultCard()
                    return@launch
                }

                else -> qrCode
            }?.let {
                showCroppedResult(it, scanTime)
                handleQrCodeResult(it)
            }
        }
    }

    private fun finishWithCachedResult() {
        view.showErrorTip(fragmentModel?.getScanType() ?: -1)
        // Unlike the rejection path in setSource, this passes code 2 and the cached selection
        // rather than the incoming one.
        resultCardModel.onSelectDataUpdated(cacheSelectData, 2, ScanSourceMode.mapSourceType(sourceKey))
        view.dismissResultCard()
    }

    private fun showCroppedResult(
        qrCode: QrCode,
        scanTime: Long
    ) {
        // Crops the cached selection's original bitmap to its rect, so the card shows only the
        // region that was scanned.
        val cropBitmap = BitmapUtil.cropBitmap(cacheSelectData?.originBitmap, cacheSelectData?.rect)
        view.showResultCard(qrCode, cropBitmap)
        bigDataReporter.reportScanningSuccess(
            scanTime,
            qrCode.renderInfo.typeTag,
            "adjust",
            sourceKey,
            WindowModeReportHelper.getWindowModeReportString(activity)
        )
    }

    suspend fun scanQrCode(selectData: BitmapItem): QrCode {
        // Uncropped image or text selections are reported as unsupported without scanning
        if (!selectData.isCropped() && (selectData.tag == "image" || selectData.tag == "text")) {
            return QrCode(Intent(), UnsupportedParser().parse(Intent()))
        }
        // Runs on Default even when it is called from outside setSource. Without a scanner, it
        // returns a default render info instead of scanning.
        return withContext(Dispatchers.Default) {
            fragmentModel?.scanBitmap(selectData.originBitmap, selectData.rect) ?:
            QrCode(Intent(), QrCode.RenderInfo.createDefault())
        }
    }

    abstract suspend fun recognizeSelectedArea(selectData: BitmapItem)

    abstract fun doExtraWorkForSpecialQrCode(qrCode: QrCode): Boolean

    /**
     * Sets both consent preferences before trying the jump, so they are stored even if the jump
     * fails.
     */
    override fun showScanResult(qrCode: QrCode) {
        logD("QrCodePresenter", "jumpToThirdUrl positiveBtnClick")
        PreferenceUtil.writeString("user_allow_weixin", "yes")
        DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext()).setUserAllowGotoThirdApp(true)
        val success = tryJumpToNextActivity(qrCode)
        logI("QrCodePresenter", "JumpTo3rd jumpToNextActivity success is:$success")
        if (!success) {
            showJumpFailed()
        }
    }

    abstract fun isSpecialQrCode(qrCode: QrCode): Boolean

    abstract fun showHarmonyTextResult()

    abstract suspend fun doSpecialJump(qrCode: QrCode, selectData: BitmapItem?): Boolean

    private fun showJumpFailed() {
        // Safe mode gets a different message. In both branches the card is dismissed.
        if (BaseAppUtil.getContext().packageManager.isSafeMode) {
            view.showTips(R.string.three_app_jump_failed)
            view.dismissResultCard()
        } else {
            view.showTips(R.string.start_activity_failed)
            view.dismissResultCard()
        }
    }

    fun handleKnownQrCode(qrCode: QrCode): Boolean {
        // When the post-processor asks for a tip, the result pair is reported to the view instead
        // of launching anything. A return of true counts as handled.
        if (qrCodeModel.shouldShowTip(qrCode)) {
            val result = qrCodeModel.getPostProcessResult(qrCode)
            view.reportScanSuccess(result.first, result.second, qrCode)
            return true
        }
        return false
    }

    private fun tryJumpToNextActivity(qrCode: QrCode): Boolean {
        if (handleKnownQrCode(qrCode)) {
            return true
        }
        return startAbilitySafely(qrCode)
    }

    private fun startAbilitySafely(qrCode: QrCode): Boolean {
        // An intent flagged flag_is_fa goes down the ability path, which is refused in safe mode.
        // Other intents go down the activity path. A null activity yields false on both paths, so
        // the caller shows the jump-failed tip.
        return if (IntentExtraUtil.getBooleanExtra(qrCode.intent, "flag_is_fa", false)) {
            logI("QrCodePresenter", "startAbilitySafely")
            if (activity?.packageManager?.isSafeMode == true) {
                false
            } else {
                activity?.let { context ->
                    ActivityLauncher.startAbilitySafely(context, qrCode.intent)
                } ?: false
            }
        } else {
            logI("QrCodePresenter", "startActivitySafely")
            activity?.let { activity ->
                ActivityLauncher.startActivitySafely(activity, qrCode.intent)
            } ?: false
        }
    }

    private fun jumpToNextActivity(qrCode: QrCode) {
        logI("QrCodePresenter", "isNeedJumpToNextActivity")
        val jumpToNextActivity = tryJumpToNextActivity(qrCode)
        logI("QrCodePresenter", "jumpToNextActivity success is:$jumpToNextActivity")
        if (!jumpToNextActivity) {
            showJumpFailed()
        }
    }

    private fun switchToCodeScanMode() {
        // Takes the Intent from Koin and only sets it as the activity result. The activity is not
        // finished here.
        val intent: Intent = get()
        intent.putExtra("RESULT_DATA_KEY_MODENAME", "qr_code")
        activity?.setResult(Activity.RESULT_OK, intent)
    }

    /**
     * The controller is kept so stateHolder can read the sub-sheet height.
     */
    override fun onUpdate(controller: SheetController) {
        this.controller = controller
        // Hides the sheet in the same mode where getDismissAction reports code-scan mode;
        // otherwise shows it.
        if (isScannerInstalled && needKeyguardCheck) {
            controller.setSheetToHide()
        } else {
            controller.showSheet()
        }
    }

    override fun clickResultCard(qrCode: QrCode) {
        coroutineScope.launch(Dispatchers.Main) {
            logI("QrCodePresenter", "clickResultCard")
            val selectData = cacheSelectData
            // The click is reported before any branch, so every click is counted even when the
            // subclass consumes it.
            bigDataReporter.clickResultCard(qrCode.renderInfo.typeTag)

            if (doSpecialJump(qrCode, selectData)) {
                return@launch
            }

            // Codes that fail isHarmonyQrCode, and clicks with no cached selection, go through the
            // normal handling. Otherwise recognition runs only when the device supports it, and if
            // it does not, the click does nothing further.
            if (!qrCodeModel.isHarmonyQrCode(qrCode) || selectData == null) {
                handleQrCodeResult(qrCode)
                return@launch
            }

            if (HarmonyOsUtil.isSupportHarmonyCode()) {
                recognizeSelectedArea(selectData)
            }
        }
    }

    /**
     * Order matters. A special code inside the ixbeto package only hides the card. Otherwise the
     * subclass may consume the code, and only then is a jump attempted.
     */
    private fun handleQrCodeResult(qrCode: QrCode) {
        // A null context counts as not matching the package, which sends special codes down the
        // later branches.
        val isAppMatchPackageName = BaseAppUtil.getContext()?.let {
            PackageUtil.isCurrentPackage(it, "com.huawei.ixbeto")
        } ?: false
        when {
            isSpecialQrCode(qrCode) && isAppMatchPackageName -> {
                view.hideResultCard()
                return
            }
            doExtraWorkForSpecialQrCode(qrCode) -> {
                logI("QrCodePresenter", "doExtraWorkForSpecialQrCode successfully")
                view.dismissResultCard()
                return
            }
            else -> {
                jumpWithUnlock(qrCode)
                // The card is dismissed right away, even when the jump is still waiting for the
                // unlock callback.
                view.dismissResultCard()
            }
        }
    }

    private fun jumpWithUnlock(qrCode: QrCode) {
        // Text and Wi-Fi codes jump without unlocking. Every other code jumps only after
        // KeyguardContinueListener.onContinue fires.
        if (qrCodeModel.isTextOrWifiCode(qrCode)) {
            jumpToNextActivity(qrCode)
        } else {
            get<KeyguardUnlockListener>()
                .unlockScreenKeyguard(object : KeyguardContinueListener {
                    override fun onContinue() {
                        logI("QrCodePresenter", "unlockScreenKeyguard jumpActivityAndShowFail")
                        jumpToNextActivity(qrCode)
                    }
                })
        }
    }

    override fun destroy() {
        logI("QrCodePresenter", "destroy")
        // If the scanner was never resolved, this lazy access resolves it just to release it.
        fragmentModel?.release()
    }

    /**
     * Read from the activity intent on every access. It falls back to NORMAL when the activity or
     * the extra is missing.
     */
    val sourceKey: String
        get() = IntentExtraUtil.getStringExtra(activity?.intent, "source_key") ?: "NORMAL"
}
