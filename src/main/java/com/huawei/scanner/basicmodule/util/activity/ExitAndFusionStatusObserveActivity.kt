/*
 * Base activity that registers the exit and fusion-switch receiver helpers from Koin in onCreate
 * and unregisters both in onDestroy.
 */
package com.huawei.scanner.basicmodule.util.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import org.koin.core.component.KoinComponent

/**
 * 封装退出广播和融合开关状态广播的注册
 *
 */
open class ExitAndFusionStatusObserveActivity : FragmentActivity(), KoinComponent {

    /**
     * Lazy so that Koin resolves each helper on first use in onCreate. SYNCHRONIZED makes
     * concurrent first reads share one instance.
     */
    private val exitHelper: ExitHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    private val fusionSwitchStatusReceiverHelper: FusionSwitchStatusReceiverHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    /**
     * Records that the exit receiver was registered, so onDestroy unregisters it only after a
     * matching register.
     */
    private var isExitReceiverRegisterer = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isExitReceiverRegisterer) {
            exitHelper.registerBroadcast(this)
            isExitReceiverRegisterer = true
        }
        // 融合开关状态广播
        fusionSwitchStatusReceiverHelper.registerFusionSwitchStatusReceiverActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isExitReceiverRegisterer) {
            exitHelper.unregisterBroadcast(this)
        }
        fusionSwitchStatusReceiverHelper.unregisterFusionSwitchStatusReceiverActivity(this)
    }
}
