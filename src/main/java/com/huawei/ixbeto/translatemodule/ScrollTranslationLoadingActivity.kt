/*
 * Drives one scroll-translation attempt from a transparent loading screen. onResume calls
 * startLoading, which runs once per instance because of the started flag. startLoading puts the
 * task named by the stackId extra into a special windowing mode, focuses it and launches the
 * scroll screenshot. The result comes back as a new intent. A success action forwards the image
 * URI to IxbeToTranslationActivity, and the not-supported action finishes this screen. The
 * source_key extra is read from the shared IntentCache and the cache is cleared each time it is
 * read.
 */
package com.huawei.ixbeto.translatemodule

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import com.huawei.android.app.ActivityManagerEx
import com.huawei.hag.abilitykit.proguard.IntentCache
import app.log.Logger as LogUtil
import com.huawei.hag.abilitykit.proguard.ScrollScreenshotLauncher
import com.huawei.hag.abilitykit.proguard.ScrollTranslateManager
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * This loading screen sits between a scroll-screenshot request and IxbeToTranslationActivity.
 * Which way it leaves depends on the intent action it receives in onCreate, onNewIntent or
 * onResume.
 */
class ScrollTranslationLoadingActivity : Activity(), KoinComponent {

    private val loadingBackground: ImageView by lazy { findViewById<ImageView>(R.id.loading_background) }
    /**
     * Stays true once startLoading has launched the screenshot, so the onResume that follows
     * onNewIntent or a plain resume does not launch it twice.
     */
    private var started = false

    private val translator: ScrollTranslateManager by inject()
    /**
     * Fetched from Koin when the activity is constructed, not lazily like translator.
     */
    private val intentParser: IntentCache = get()
    /**
     * Forwarded as an extra to IxbeToTranslationActivity. Each read replaces it and falls back to
     * "NORMAL" when the cached intent has no source_key.
     */
    private var sourceKey: String? = "NORMAL"

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.info("ScrollTranslationLoadingActivity", "onCreate")
        super.onCreate(savedInstanceState)

        sourceKey = IntentExtraUtil.getStringExtra(intentParser.obtainIntent(), "source_key", "NORMAL")
        // Clearing right after the read consumes the cached intent once.
        intentParser.clear()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_scroll_translation_loading)

        // A null action becomes "", which matches no branch, so the activity stays and onResume
        // starts loading.
        val action = intent.action ?: ""
        when {
            // This entry only logs. The actual work starts in onResume through startLoading.
            action == "com.huawei.ixbeto.action.START_TRANSLATION_LOADING" -> {
                LogUtil.info("ScrollTranslationLoadingActivity", "Enter from inner: ScrollTranslateStarter, isContrastTranslation")
            }
            // A success action that arrives at creation forwards at once and, unlike onNewIntent,
            // sets no isCompareMode extra.
            isLongScreenshotSuccessAction(action) -> {
                LogUtil.info("ScrollTranslationLoadingActivity", "Enter from long bitmap: normal scroll screen translate")
                jumpToNormalScrollTranslate()
            }
        }
    }

    /**
     * Accepts the success action from either of two screenshot providers.
     */
    private fun isLongScreenshotSuccessAction(action: String) =
            action == "com.huawei.HwMultiScreenShot.action.START_OUTTER_PREVIEW" ||
                    action == "com.hihonor.HnMultiScreenShot.action.START_OUTTER_PREVIEW"

    private fun isLongScreenshotFailAction(action: String) =
            action == "com.huawei.HwMultiScreenShot.action.NOT_SUPPORT"

    /**
     * Copies the data URI of the current intent, which carries the long screenshot, into the new
     * intent. It calls finish before starting the target activity.
     */
    private fun jumpToNormalScrollTranslate() {
        LogUtil.info("ScrollTranslationLoadingActivity", "jumpToNormalScrollTranslate")
        finish()
        val intent = Intent(this, IxbeToTranslationActivity::class.java)
        intent.putExtra("source_key", sourceKey)
        val data: Uri? = getIntent()?.data
        intent.setData(data)
        startActivity(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.info("ScrollTranslationLoadingActivity", "onNewIntent")
        // Replacing the stored intent lets onResume, which runs after this, see the new action
        // instead of the original one.
        setIntent(intent)

        val action = intent?.action ?: ""
        val isFromLongScreenshotSuccess = isLongScreenshotSuccessAction(action)
        LogUtil.info("ScrollTranslationLoadingActivity", "isFromLongScreenshotSuccess: $isFromLongScreenshotSuccess")
        val isFromLongScreenshotFail = isLongScreenshotFailAction(intent?.action ?: "")
        LogUtil.info("ScrollTranslationLoadingActivity", "isFromLongScreenshotFail: $isFromLongScreenshotFail")
        // On failure it returns before reading or clearing the IntentCache, so the cached intent
        // is left untouched.
        if (isFromLongScreenshotFail) {
            LogUtil.info("ScrollTranslationLoadingActivity", "LongScreenshot not support, exit!")
            finish()
            return
        }
        sourceKey = IntentExtraUtil.getStringExtra(intentParser.obtainIntent(), "source_key", "NORMAL")
        intentParser.clear()
        if (isFromLongScreenshotSuccess) {
            finish()
            val newIntent = Intent(this, IxbeToTranslationActivity::class.java)
            newIntent.data = intent?.getData()
            // Marks the target activity to open in compare mode, which is set only on this path.
            newIntent.putExtra("isCompareMode", true)
            newIntent.putExtra("source_key", sourceKey)
            startActivity(newIntent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.info("ScrollTranslationLoadingActivity", "pause")
        // The flag is reset only when finishing, so a plain pause and resume does not run
        // startLoading again or relaunch the scroll screenshot.
        if (isFinishing) {
            // This runs only when the activity is finishing, so a new instance starts with the
            // flag false.
            started = false
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.info("ScrollTranslationLoadingActivity", "resume")
        val action = intent?.action ?: ""
        val isFromLongScreenshotFail = isLongScreenshotFailAction(action)
        // A not-supported action also finishes here, since onResume runs after onNewIntent. No
        // loading starts in that case.
        if (isFromLongScreenshotFail) {
            LogUtil.info("ScrollTranslationLoadingActivity", "isFromLongScreenshotFail, ignore resume")
            finish()
        } else {
            startLoading()
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtil.info("ScrollTranslationLoadingActivity", "stop")
    }

    private fun startLoading() {
        if (started) {
            LogUtil.info("ScrollTranslationLoadingActivity", "already start!")
            return
        }
        // A missing extra gives -1, which counts as invalid. The activity then finishes without
        // launching anything.
        val stackId = intent.getIntExtra("stackId", -1)
        if (stackId < 0) {
            LogUtil.error("ScrollTranslationLoadingActivity", "Invalid stackId")
            finish()
            return
        }
        // Failures are caught and only logged, so the screenshot launch still goes ahead even when
        // the task calls throw.
        try {
            ActivityManagerEx.setTaskWindowingMode(stackId, 100, true)
            ActivityManagerEx.setFocusedTask(stackId)
        } catch (e: Throwable) {
            LogUtil.error("ScrollTranslationLoadingActivity", "setTask fail: " + e.message)
        }

        ScrollScreenshotLauncher.launchFromLoading(this)
        // The flag is set only after a launch. The invalid-stackId path leaves it false.
        started = true
    }

    /**
     * Overridden only to log, so every exit path, including those inside lifecycle callbacks,
     * shows up in the log.
     */
    override fun finish() {
        LogUtil.info("ScrollTranslationLoadingActivity", "finish")
        super.finish()
    }

}
