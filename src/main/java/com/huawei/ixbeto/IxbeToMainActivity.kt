/*
 * Hosts the main screen. On create it starts the adaptive trigger, sets the orientation, listens
 * for home and recents keys, waits for the report agreement in the background and registers an
 * exit broadcast. Teardown goes through releaseResources, reached from onPause while finishing or
 * from onDestroy. A home or recents press finishes the activity after a configured delay.
 */
package com.huawei.ixbeto

import android.os.Bundle
import android.view.Window

import androidx.lifecycle.lifecycleScope

import app.log.Logger
import app.privacy.ui.PrivacyEventLogger
import app.screenshot.ScreenshotManager

import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.ixbeto.hitouchcommon.common.util.HomeKeyRegisterReceiverManager
import com.huawei.ixbeto.reporter.ReportInitializer
import com.huawei.ixbeto.sheetuikit.SheetResultActivity
import com.huawei.scanner.basicmodule.receiver.HomeKeyReceiver
import com.huawei.scanner.basicmodule.util.activity.ExitHelper
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

import adaptive.trigger.AdaptiveTriggerManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IxbeToMainActivity : Hilt_IxbeToMainActivity(), KoinComponent {
    private val homeKeyManager by inject<HomeKeyRegisterReceiverManager>()
    private val uiStateManager by inject<PrivacyEventLogger>()
    private val reportInitializer: ReportInitializer by inject()
    val exitHelper by inject<ExitHelper>()

    override fun isDarkMode() = false
    private var resourcesReleased = false
    /**
     * Set after the exit broadcast is registered; onDestroy unregisters only when it is true.
     */
    private var exitRegistered = false

    override fun finish() {
        super.finish()
        // Passing zero for both animations suppresses the closing transition.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.logInfo(TAG, "onCreate start")
        // This call comes before super.onCreate, since window features must be requested before
        // any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        AdaptiveTriggerManager.getInstance().start(System.currentTimeMillis())
        ScreenUtil.initActivityOrientation(this)
        homeKeyManager.registerHomeKeyBroadcast(this, homeKeyReceiver)
        // The wait runs in lifecycleScope, so it does not block onCreate and is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            reportInitializer.awaitAgreement()
        }
        if (!exitRegistered) {
            exitHelper.registerBroadcast(this)
            exitRegistered = true
        }
        Logger.logInfo(TAG, "onCreate end")
    }

    override fun onDestroy() {
        Logger.logInfo(TAG, "onDestroy")
        super.onDestroy()
        if (exitRegistered) {
            exitHelper.unregisterBroadcast(this)
        }
        // If onPause already released while finishing, this call returns at once because of the
        // flag.
        releaseResources()
    }

    // Releases resources once, whether reached from onPause while finishing or from onDestroy
    private fun releaseResources() {
        // releaseResources can be reached from both onPause and onDestroy, and this flag makes the
        // release happen once.
        if (resourcesReleased) return
        Logger.logInfo(TAG, "doDestroy: $this")
        resourcesReleased = true
        uiStateManager.onResume()
        AdaptiveTriggerManager.getInstance().onTrigger()
        homeKeyManager.unregisterHomeKeyBroadcast(this, homeKeyReceiver)
        ScreenshotManager.getInstance().release()
    }

    override fun onPause() {
        Logger.logInfo(TAG, "onPause:$isFinishing")
        super.onPause()
        // Only a finishing pause releases resources; an ordinary pause keeps the home key receiver
        // registered for when the user returns.
        if (isFinishing) {
            releaseResources()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.logInfo(TAG, "onResume")
    }

    // Finishes the activity after a delay when home or recents is pressed
    private val homeKeyReceiver: HomeKeyReceiver =
        HomeKeyReceiver(object : HomeKeyReceiver.OnSystemKeyPressedListener {
            override fun onHomeOrRecentPressed() {
                // The delay runs on the main thread inside lifecycleScope, so if the activity is
                // destroyed before it elapses, the coroutine is cancelled and finish is not
                // called.
                this@IxbeToMainActivity.lifecycleScope.launch(Dispatchers.Main) {
                    delay(CommonUtils.getSelfFinishDelayTime().toLong())
                    Logger.logInfo(TAG, "finish by home key exit")
                    this@IxbeToMainActivity.finish()
                }
            }
        })

    companion object {
        private const val TAG = "IxbeToMainActivity"
    }
}
