/*
 * Hosts the privacy mosaic screen. onCreate first rejects non-owner, accessibility or single-hand
 * sessions. It then swaps in any routed intent and records source data for reporting. Finally it
 * either forwards the image to the resource download route, when the recognition model is invalid,
 * or builds the view once and starts recognition through the presenter. onNewIntent and
 * onConfigurationChanged repeat parts of that path, clearing earlier rectangles and recognition
 * first. Teardown runs once through doDestroy, whether a finishing onPause or onDestroy reaches it
 * first.
 */
package com.huawei.ixbeto.privacyprotect

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.hag.abilitykit.proguard.AccessibilityUtil
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToLifecycleReporter
import com.huawei.ixbeto.hitouchcommon.common.reporter.IxbetoLaunchAndExitReporter
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.ixbeto.privacyprotect.mosaic.PrivacyMosaicRecognizeImpl
import com.huawei.hitouch.privacyprotectmodule.R
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserverFragmentActivity
import com.huawei.scanner.basicmodule.util.activity.TranslucentNavigationUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.HwNotchSupportUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.ScreenShotInfoHelper
import com.huawei.scanner.basicmodule.util.toast.HwToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 隐私保护
 */
@Route(path = "/PrivacyProtectModule/activity")
public class PrivacyProtectTextDetectActivity : ExitAndFusionStatusObserverFragmentActivity(), KoinComponent {
    /**
     * Filled by ARouter injection from the "routeIntent" extra; when non-null, setArouterIntent
     * makes it the activity's intent.
     */
    @Autowired(name = "routeIntent")
    @JvmField
    public var activityIntent: Intent? = null
    /**
     * The presenter and the view both receive this activity as a Koin parameter; initView links
     * them to each other.
     */
    private val privacyProtectTextDetectPresenter: PrivacyProtectTextDetectPresenter by inject { parametersOf(this) }
    private val privacyProtectTextDetectView: PrivacyProtectTextDetectView by inject { parametersOf(this) }
    private val lifecycleReporter: IxbeToLifecycleReporter by inject()
    private val privacyMosaicRecognize: PrivacyMosaicRecognizeImpl by inject { parametersOf(BaseAppUtil.getContext()) }
    private val toast: HwToast by inject { parametersOf(this) }
    private val ixbetoLaunchAndExitReporter: IxbetoLaunchAndExitReporter by lazy { get<IxbetoLaunchAndExitReporter>() }
    private val privacyProtectBitmapHelper: PrivacyProtectBitmapHelper by inject()
    private val fusionSwitchStatusUpdater: FusionSwitchStatusUpdater by inject { parametersOf(this) }
    /**
     * Set in onCreate; doDestroy subtracts it from the current time to get the duration passed to
     * reportPadMode.
     */
    private var onCreateTime: Long = 0
    /**
     * Reset on every onResume, so a resume at 10000 ms and a pause at 13500 ms reports a residence
     * time of 3500.
     */
    private var onVisibleTime: Long = 0
    /**
     * Guards doDestroy, which both a finishing onPause and onDestroy call, so cleanup and
     * reporting happen once.
     */
    private var isActivityDestroyed: Boolean = false
    /**
     * Makes initView build the layout only once; later calls just reapply the selected style.
     */
    private var isViewInit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of savedInstanceState, so the superclass restores no saved state.
        super.onCreate(null)
        Logger.info(TAG, "onCreate")
        onCreateTime = System.currentTimeMillis()
        fusionSwitchStatusUpdater.refreshAllSwitchStatus()

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Must precede setContentView, which happens only later in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        ScreenUtil.setRingAdatperMode(this)

        // 非机主用户或开启无障碍模式下，按功能不可用处理
        if (!CommonUtils.isCurrentOwner() || AccessibilityUtil.isAccessibilityEnabled(this)) {
            Logger.warn(TAG, "onCreate: Current not owner or is accessibility enabled.")
            toast.showTipDefault(R.string.ixbeto_pattern_no_support, 0)
            finish()
            return
        }

        if (ScreenUtil.isSingleHandMode(this)) {
            Logger.warn(TAG, "onCreate: is singleMode.")
            toast.showTipDefault(R.string.not_support_single_hand_mode, 0)
            finish()
            return
        }

        // Runs before getPicInfo and the reporter setup because both read the possibly replaced
        // intent.
        setArouterIntent()
        // doDestroy clears this flag, so each fresh launch measures the bitmap again.
        if (!ScreenShotInfoHelper.alreadyGetResult) {
            getPicInfo()
        }
        initPrivacyProtectReporter()
        // Without a valid model no view is built and no recognition starts; the image is handed to
        // the download route instead.
        if (!privacyMosaicRecognize.isModelValid()) {
            Logger.info(TAG, "onCreate model is invalid")
            jumpDownload()
            return
        }
        initView()
        startPrivacyRecognize()
    }

    override fun onResume() {
        super.onResume()
        Logger.info(TAG, "onResume")
        onVisibleTime = System.currentTimeMillis()
        lifecycleReporter.reportResumeActivityButNotCreate()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.info(TAG, "onNewIntent")
        // Stores the new intent first so the routed-intent check and reporting read the new
        // launch's extras.
        setIntent(intent)
        setArouterIntent()
        initPrivacyProtectReporter()
        if (!privacyMosaicRecognize.isModelValid()) {
            jumpDownload()
            return
        }
        initView()
        // Clears rectangles from the previous image before recognizing the new one.
        privacyProtectTextDetectPresenter.clearRectRender()
        startPrivacyRecognize()
    }

    private fun startPrivacyRecognize() {
        // Rechecked because onConfigurationChanged calls this too.
        if (privacyMosaicRecognize.isModelValid()) {
            privacyProtectTextDetectPresenter.startPrivacyAreaRecognize()
        }
    }

    private fun setArouterIntent() {
        ARouter.getInstance().inject(this)
        activityIntent?.let {
            Logger.info(TAG, "activityIntent is not null!")
            setIntent(activityIntent)
        }
    }

    private fun jumpDownload() {
        // Only a Uri in EXTRA_STREAM is forwarded; a missing or other value returns without
        // navigating.
        val uriData = IntentExtraUtil.getParcelableExtra<android.os.Parcelable>(intent, Intent.EXTRA_STREAM)
        if (uriData !is Uri) {
            Logger.info(TAG, "uriData is not Uri")
            return
        }
        val mosaicIntent = Intent()
        IntentExtraUtil.putStringExtra(mosaicIntent, "scenario_key", "4")
        IntentExtraUtil.putStringExtra(mosaicIntent, "image_uri", uriData.toString())
        IntentExtraUtil.putStringExtra(mosaicIntent, "source_key", "SHARE_MOSAIC")
        IntentExtraUtil.putStringExtra(mosaicIntent, "res_id_key", privacyMosaicRecognize.getIdsQueryData().resId)
        IntentExtraUtil.putStringExtra(mosaicIntent, "domain_key", privacyMosaicRecognize.getIdsQueryData().domain)
        IntentExtraUtil.putStringExtra(mosaicIntent, "version_key", privacyMosaicRecognize.getIdsQueryData().version)
        IntentExtraUtil.putStringExtra(mosaicIntent, "path_key", privacyMosaicRecognize.getIdsQueryData().path)
        Logger.info(TAG, "image_uri$uriData")
        get<PrivacyProtectReporter>().sourcePackage = ""
        // The download screen's result returns to onActivityResult under
        // START_ACTIVITY_REQUEST_CODE.
        ARouter.getInstance()
                .build("/ResourceDownloadModule/activity")
                .withParcelable("routeIntent", mosaicIntent)
                .navigation(this, START_ACTIVITY_REQUEST_CODE)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.info(TAG, "onConfigurationChanged")
        // With an invalid model, initView never ran, so there is no render or recognition state to
        // reset.
        if (!privacyMosaicRecognize.isModelValid()) {
            Logger.info(TAG, "onConfigurationChanged model is invalid")
            return
        }
        // Stops rendering, blurring and recognition, then reapplies the style and recognizes again
        // for the new configuration.
        privacyProtectTextDetectPresenter.clearRectRender()
        privacyProtectTextDetectPresenter.stopBlurPrivacyArea()
        privacyProtectTextDetectPresenter.cancelRecognize()
        privacyProtectTextDetectPresenter.applySelectedStyle()
        startPrivacyRecognize()
        privacyProtectTextDetectView.updateHideButtonVisibility()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.info(TAG, "onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes only when either request code comes back with result code 100; any other result
        // leaves this screen open.
        if ((requestCode == START_ACTIVITY_REQUEST_CODE || requestCode == AGREEMENT_ACTIVITY_REQUEST_CODE)
                && resultCode == 100) {
            finish()
        }
    }

    override fun onPause() {
        Logger.info(TAG, "onPause isFinishing: $isFinishing")
        super.onPause()
        // Runs on every pause, measuring from the latest onResume.
        reportResidenceTime()
        // Cleans up as soon as finishing is known rather than waiting for onDestroy; the flag in
        // doDestroy prevents a second run.
        if (isFinishing) {
            doDestroy()
        }
        lifecycleReporter.reportPauseActivityButNotExit("mosaic")
    }

    private fun reportResidenceTime() {
        // Both extras default to empty strings when absent.
        val packageName = IntentExtraUtil.getStringExtra(intent, "package", "")
        val sourceType = IntentExtraUtil.getStringExtra(intent, "source_key", "")
        val duration = System.currentTimeMillis() - onVisibleTime
        get<PrivacyProtectReporter>().reportResidenceTime(sourceType, packageName, duration.toString())
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        super.onDestroy()
        doDestroy()
    }

    private fun doDestroy() {
        if (isActivityDestroyed) {
            return
        }
        Logger.info(TAG, "doDestroy")
        val padModeUsedTime = System.currentTimeMillis() - onCreateTime
        get<PrivacyProtectReporter>().reportPadMode(padModeUsedTime)
        isActivityDestroyed = true
        // Makes the next onCreate run getPicInfo again.
        ScreenShotInfoHelper.alreadyGetResult = false
        // Stops blurring and recognition before clearing the temporary picture.
        privacyProtectTextDetectPresenter.stopBlurPrivacyArea()
        privacyProtectTextDetectPresenter.cancelRecognize()
        privacyProtectTextDetectPresenter.clearTempPicture()
    }

    private fun initView() {
        if (isViewInit) {
            // A repeated call only reapplies the selected style; setContentView and the view setup
            // are never redone.
            Logger.info(TAG, "initView view is already init!")
            privacyProtectTextDetectPresenter.applySelectedStyle()
            return
        }
        // Links presenter and view in both directions before setupViews runs.
        privacyProtectTextDetectPresenter.setView(privacyProtectTextDetectView)
        privacyProtectTextDetectView.setPresenter(privacyProtectTextDetectPresenter)
        if (!ScreenUtil.isPad()) {
            HwNotchSupportUtil.adaptCutout(this)
        }
        setContentView(R.layout.activity_privacy_protect_text_detect)
        ActivityUtil.setWindowBackgroundTransparent(this)
        TranslucentNavigationUtil.setTranslucentNavigation(this)
        privacyProtectTextDetectView.setupViews()
        privacyProtectTextDetectView.setActionBarTopMargin(ScreenUtil.getStatusBarHeight(this))
        // Uses a bottom margin of 0 when the navigation bar is hidden, otherwise the virtual bar
        // height.
        privacyProtectTextDetectView.setBottomMargin(
                if (ScreenUtil.isNavigationBarShow()) BaseAppUtil.getVirtualBarHeight(this) else 0)
        isViewInit = true
    }

    private fun initPrivacyProtectReporter() {
        val privacyProtectReporter = get<PrivacyProtectReporter>()
        val traceId = IntentExtraUtil.getStringExtra(intent, "trace_id", "")
        // An empty trace id leaves any previously set trace id in place.
        if (!TextUtils.isEmpty(traceId)) {
            TraceManager.setTraceId(traceId)
        }
        val packageName = IntentExtraUtil.getStringExtra(intent, "package", "")
        // An empty package keeps the reporter's earlier sourcePackage.
        if (packageName.isNotEmpty()) {
            privacyProtectReporter.sourcePackage = packageName
        }
        // For a system share panel launch, writes SHARE_MOSAIC back into the intent, so
        // reportResidenceTime later reads the same source.
        var sourceType = if (get<PrivacyProtectBitmapHelper>().isFromSystemSharePanel(intent)) {
            IntentExtraUtil.putStringExtra(intent, "source_key", "SHARE_MOSAIC")
            "SHARE_MOSAIC"
        } else {
            IntentExtraUtil.getStringExtra(intent, "source_key", "")
        }
        // An empty source keeps the reporter's earlier source value.
        if (sourceType.isNotEmpty()) {
            privacyProtectReporter.source = sourceType
        }
        privacyProtectReporter.style = INIT_MOSAIC_STYLE
        // Only the literal "NORMAL" source skips the launch report; an empty source is still
        // reported.
        if (sourceType != "NORMAL") {
            ixbetoLaunchAndExitReporter.reportLaunchIxbeto(privacyProtectReporter.sourcePackage,
                    SourceTypeUtils.getSourceType(sourceType))
        }
        privacyProtectReporter.reportSourceInfo()
        privacyProtectReporter.reportSlidePanel()
    }

    /**
     * Runs on Dispatchers.Default inside lifecycleScope, so it is cancelled with the activity;
     * onCreate does not wait for it.
     */
    private fun getPicInfo() = lifecycleScope.launch(Dispatchers.Default) {
        Logger.info(TAG, "getPicInfo")
        val bitmap = privacyProtectBitmapHelper.getPrivacyProtectBitmap(intent)
        ScreenShotInfoHelper.isLongScreenShotForReport(bitmap)
    }

    public companion object {
        /**
         * Request code for the download navigation; both codes are checked in onActivityResult.
         */
        public const val START_ACTIVITY_REQUEST_CODE: Int = 7000
        public const val AGREEMENT_ACTIVITY_REQUEST_CODE: Int = 7001
        public const val TAG = "PrivacyProtectTextDetectActivity"
        /**
         * The mosaic style written to the reporter on every setup, in onCreate and onNewIntent.
         */
        private const val INIT_MOSAIC_STYLE = "0"
    }
}
