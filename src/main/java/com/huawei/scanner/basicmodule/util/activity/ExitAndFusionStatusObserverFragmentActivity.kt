/*
 * Base activity that refuses intents flagged by IntentSafetyChecker.isOomRisk by finishing right
 * away. For any other intent it registers an auto-exit receiver through ExitHelper and a
 * fusion-switch receiver through FusionSwitchStatusReceiverHelper. Both helpers are fetched from
 * Koin on first use, and onDestroy undoes both registrations.
 */
package com.huawei.scanner.basicmodule.util.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.log.Logger
import app.base.security.core.intent.check.IntentSafetyChecker
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent

/**
 * 注册退出广播和融合开关状态广播的基础Activity
 *
 */
open class ExitAndFusionStatusObserverFragmentActivity : FragmentActivity(), KoinComponent {
    companion object {
        private const val TAG = "ExitAndFusionStatusObserverFragmentActivity"
    }

    /**
     * Resolved from Koin on first access under a lock; whether activities share one instance
     * depends on the Koin definition.
     */
    private val exitHelper: ExitHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(ExitHelper::class, null, null)
    }

    private val fusionSwitchStatusReceiverHelper: FusionSwitchStatusReceiverHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(FusionSwitchStatusReceiverHelper::class, null, null)
    }

    /**
     * Stays false when onCreate returns early, so onDestroy skips unregistering an exit receiver
     * that was never registered.
     */
    private var isExitReceiverRegisterer = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (IntentSafetyChecker.isOomRisk(intent)) {
            Logger.error(TAG, "intent has oom risk")
            if (!isFinishing) {
                finish()
            }
            // Returning here skips both registrations; onDestroy then relies on this flag and on
            // the fusion helper's own flag to avoid unregistering.
            return
        }
        if (!isExitReceiverRegisterer) {
            exitHelper.registerBroadcast(this)
            isExitReceiverRegisterer = true
        }
        fusionSwitchStatusReceiverHelper.registerFusionSwitchStatusReceiverActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isExitReceiverRegisterer) {
            exitHelper.unregisterBroadcast(this)
        }
        // No check here: the helper's own registered flag decides whether anything is
        // unregistered.
        fusionSwitchStatusReceiverHelper.unregisterFusionSwitchStatusReceiverActivity(this)
    }
}
