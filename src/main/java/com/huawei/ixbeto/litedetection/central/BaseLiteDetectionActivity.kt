/*
 * Hosts text detection on one image passed in the intent: onCreate runs prepare unless a subclass
 * opts out, and prepare validates the image URI, sets the background and trace id, initialises the
 * controller and starts recognition on a background coroutine. The controller, detection state,
 * URI helper and reporter come from Koin, and prepare, resetDetection and restartDetection drive
 * the controller and state together. Teardown goes through doDestroy at most once, from onPause
 * when finishing or else from onDestroy, guarded by the destroyed flag. It clears shared state
 * and, for a prepared session, sends the summary and exit reports.
 */
package com.huawei.ixbeto.litedetection.central

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.huawei.hag.abilitykit.proguard.ActivityCallback
import com.huawei.hag.abilitykit.proguard.LiteDetectionController
import com.huawei.hag.abilitykit.proguard.LiteDetectionState
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig
import com.huawei.hag.abilitykit.proguard.ScreenshotManager
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.ixbeto.litedetection.datareport.TextExtractDataReporter
import com.huawei.ixbeto.litedetection.helper.UriHelper
import com.huawei.ixbeto.sheetuikit.SheetResultActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.UUID

open class BaseLiteDetectionActivity : SheetResultActivity(),
    KoinComponent, ActivityCallback {

    /**
     * Set in prepare; gates the session summary and exit report in doDestroy, so a subclass that
     * skips prepare sends neither.
     */
    private var prepared = false

    /**
     * Wall-clock millis taken in prepare, used as the start of the stay time in the exit report.
     */
    private var startTime = 0L

    /**
     * Keeps doDestroy to a single run, whether it is reached from onPause or from onDestroy.
     */
    private var destroyed = false

    private val ocrWrapper by inject<LiteDetectionController> {
        parametersOf(BaseAppUtil.getContext())
    }

    private val detectionState by inject<LiteDetectionState>()

    /**
     * Set by onNewIntent; while true, doDestroy skips UriHelper.reset, then clears the flag.
     */
    private var newIntentReceived = false

    private val dataReporter by inject<TextExtractDataReporter>()

    /**
     * Result of isPrepareRequired cached in onCreate, readable by subclasses.
     */
    protected var prepareRequired = false

    /**
     * Created and configured on first access; initBackGround and onPause are the only users here.
     */
    private val screenShotManager: ScreenshotManager by lazy {
        get<ScreenshotManager>().apply {
            setConfig(ScreenshotConfig.getInstance())
        }
    }

    /**
     * Returns true; prepare calls super.init() itself, and only after the image has been
     * validated.
     */
    override fun shouldSkipInit(): Boolean {
        return true
    }

    protected open fun isPrepareRequired(): Boolean = true

    companion object {
        private const val TAG = "BaseLiteDetectionActivity"

        /**
         * Exposes the private controller through the companion, which is how runOcr reaches it.
         */
        fun BaseLiteDetectionActivity.controllerOf(): LiteDetectionController = ocrWrapper

        /**
         * Resolves the Lazy returned by inject(); each call site passes in its own Lazy.
         */
        fun BaseLiteDetectionActivity.getUriValidator(uriHelper: Lazy<UriHelper>): UriHelper =
            uriHelper.value
    }

    /**
     * Recognition and state are cleared first, then the end time is recorded before the summary is
     * reported. Both reports are sent only when prepare ran.
     */
    private fun doDestroy() {
        Logger.info(TAG, "doDestroy start")
        destroyed = true
        ocrWrapper.destroy()
        detectionState.reset()
        if (!newIntentReceived) {
            getUriValidator(inject()).reset()
        }
        newIntentReceived = false
        dataReporter.recordEndTime()
        if (prepared) {
            val fromInput = IntentExtraUtil.getStringExtra(intent, "source_key")
            dataReporter.reportSessionSummary(fromInput)
            reportWhenExitWithSelectIndex(0)
        }
        Logger.info(TAG, "doDestroy end")
    }

    fun reportWhenExitWithSelectIndex(index: Int) {
        // Example: prepare at 10000 ms and exit at 25000 ms give a time of 15000.
        val stayTime = System.currentTimeMillis() - startTime
        val strOrientation = if (baseContext.resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE
        ) {
            "transverse"
        } else {
            "vertical"
        }
        // Falls back to NORMAL when the extra is absent, while doDestroy reads the same extra
        // without a default.
        val sourceType = IntentExtraUtil.getStringExtra(intent, "source_key", "NORMAL")
        // NonCancellable as the Job element detaches the coroutine from lifecycleScope's job, so
        // the report still runs when it is launched during teardown, as doDestroy does.
        lifecycleScope.launch(Dispatchers.IO + NonCancellable) {
            val context = BaseAppUtil.getContext()
            val jsonObject = JSONObject().apply {
                put("package", "com.huawei.photos")
                put("time", stayTime)
                put("type", "null")
                put("pad_mode", strOrientation)
                put("scanMode", "text")
                put("source", SourceTypeUtils.getSourceType(sourceType))
            }
            BasicReporterUtil.report(context, 3, jsonObject)
        }
    }

    override fun runOcr() {
        // prepareOcrResult runs on the Default dispatcher, off the main thread, and the job is
        // cancelled along with the lifecycle scope.
        lifecycleScope.launch(Dispatchers.Default) {
            controllerOf().prepareOcrResult()
        }
    }

    /**
     * Drops the current detection: the recognition is stopped and the panel's state cleared.
     */
    protected fun resetDetection() {
        ocrWrapper.destroy()
        detectionState.reset()
    }

    /**
     * Recognises the same picture again after resetDetection.
     */
    protected fun restartDetection() {
        // Same order as prepare: state applied, controller initialised, then recognition launched.
        detectionState.apply()
        ocrWrapper.init()
        runOcr()
    }

    /**
     * Recognises the picture again, as when a permission the result needs has been granted.
     */
    protected fun reload() {
        runOcr()
    }

    protected open fun prepare() {
        startTime = System.currentTimeMillis()
        // Set before the image check, so an activity that finishes for an invalid image still
        // reports the session summary and the exit on teardown.
        prepared = true
        initOrientation()
        detectionState.apply()
        val uriString = intent.getStringExtra("image_uri")
        val validator = inject<UriHelper>()
        // 检查是否有有效的待识别图片
        if (uriString.isNullOrEmpty() || !getUriValidator(validator).isUriValidToJump(uriString)) {
            Logger.error(TAG, "image is invalid, finish activity")
            finish()
            return
        }
        // The validated URI and source are stored on the helper before initBackGround asks it for
        // a bitmap.
        getUriValidator(validator).setUriString(uriString)
        val sourceKey = IntentExtraUtil.getStringExtra(intent, "source_key", "")
        getUriValidator(validator).setSourceFromActivity(sourceKey)
        initBackGround()
        IntentExtraUtil.putIntExtra(intent, "screen_photo_size", 2)
        super.init()
        val traceIdFromIntent = IntentExtraUtil.getStringExtra(intent, "trace_id")
        // A caller-supplied trace id is reused; otherwise a random UUID starts a new trace. The
        // reporter and TraceManager always receive the same value.
        if (traceIdFromIntent.isNullOrEmpty()) {
            val traceId = UUID.randomUUID().toString()
            dataReporter.setTraceId(traceId)
            TraceManager.setTraceId(traceId)
        } else {
            dataReporter.setTraceId(traceIdFromIntent)
            TraceManager.setTraceId(traceIdFromIntent)
        }
        // Controller init must precede runOcr, which launches asynchronously and returns at once.
        ocrWrapper.init()
        runOcr()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.info(TAG, "onConfigurationChanged")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate $this")
        super.onCreate(savedInstanceState)
        prepareRequired = isPrepareRequired()
        if (prepareRequired) {
            prepare()
        }
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy$this")
        super.onDestroy()
        // Skipped when onPause has already torn down a finishing activity.
        if (!destroyed) {
            doDestroy()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.info(TAG, "onNewIntent $this")
        newIntentReceived = true
    }

    override fun onPause() {
        Logger.info(TAG, "onPause")
        super.onPause()
        // Teardown runs here, ahead of onDestroy, only when the activity is finishing; this is the
        // only path that releases the screenshot manager.
        if (isFinishing) {
            Logger.info(TAG, "onPause, enter destroy")
            doDestroy()
            screenShotManager.release()
        }
    }

    override fun onResume() {
        Logger.info(TAG, "onResume")
        super.onResume()
    }

    private fun initOrientation() {
        // Pads keep the orientation they entered with but may flip within it by sensor; phones are
        // locked to portrait.
        if (ScreenUtil.isPad()) {
            Logger.info(TAG, "pad set orientation unspecified")
            initPadOrientation()
        } else {
            Logger.info(TAG, "not pad set orientation portrait")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun initPadOrientation() {
        val enterOrientation = resources.configuration.orientation
        Logger.info(TAG, "initPadRequestedOrientation enter = $enterOrientation")
        // Any other value, such as an undefined orientation, leaves requestedOrientation
        // unchanged.
        when (enterOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
        Logger.info(TAG, "initPadRequestedOrientation requested = $requestedOrientation")
    }

    private fun initBackGround() {
        val validator = inject<UriHelper>()
        // A null bitmap leaves the background unset.
        getUriValidator(validator).loadBitmap()?.let { screenShotManager.setBackground(it) }
    }
}
