package com.huawei.ixbeto.digestmodule.view

import android.content.Intent
import android.os.Bundle
import com.huawei.hag.abilitykit.proguard.EinkService
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.ixbeto.digestmodule.util.ReadLaterExitHelper
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants
import com.huawei.scanner.basicmodule.activity.ContainerActivity
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.util.activity.ExitHelper
import com.huawei.scanner.basicmodule.util.activity.FusionSwitchStatusReceiverHelper
import java.util.UUID
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

open class ReadLaterBaseActivity : ContainerActivity(), KoinComponent {
    /**
     * Resolved from Koin eagerly when the activity object is constructed, so these three helpers
     * exist before onCreate runs.
     */
    private val exitHelper: ExitHelper = get()
    private val readLaterExitHelper: ReadLaterExitHelper = get()
    private val fusionSwitchStatusReceiverHelper: FusionSwitchStatusReceiverHelper = get()
    /**
     * Resolved lazily on first access, with this activity passed as the Koin parameter; onCreate
     * is the first place in this class that reads both.
     */
    val settings: EinkService by inject { parametersOf(this@ReadLaterBaseActivity) }
    val fusionSwitchStatusUpdater: FusionSwitchStatusUpdater by inject { parametersOf(this@ReadLaterBaseActivity) }
    /**
     * Set once the matching register call has run, so repeat calls to registerReceivers skip it
     * and onDestroy only unregisters what was registered.
     */
    private var broadcastRegistered = false
    private var exitHelperRegistered = false
    /**
     * Starts false, is read from settings in onCreate, and can later be turned on by an agree
     * result; only this class can change it.
     */
    var settingEnabled = false
        private set

    // Subclasses may recreate the activity instead of finishing on an unexpected result code.
    open fun shouldRecreateOnResult(): Boolean = false

    /**
     * Can be called more than once: the two flagged registrations happen at most once each, while
     * the fusion switch receiver is registered on every call.
     */
    fun registerReceivers() {
        if (!broadcastRegistered) {
            exitHelper.registerBroadcast(this)
            broadcastRegistered = true
        }
        if (!exitHelperRegistered) {
            readLaterExitHelper.register(this)
            exitHelperRegistered = true
        }
        fusionSwitchStatusReceiverHelper.registerFusionSwitchStatusReceiverActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.info("ReadLaterBaseActivity", "onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 1001 are handled; any other request code is ignored after
        // the super call.
        if (requestCode == 1001) {
            when (resultCode) {
                // Cancel or back ends this activity, while agree only records the setting as
                // enabled and keeps the activity running.
                Constants.RESULT_CODE_CANCEL, Constants.RESULT_CODE_BACK -> {
                    finish()
                }
                Constants.RESULT_CODE_AGREE -> settingEnabled = true
                else -> {
                    Logger.info("ReadLaterBaseActivity", "resultCode: $resultCode")
                    if (shouldRecreateOnResult()) {
                        recreate()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info("ReadLaterBaseActivity", "onCreate")
        super.onCreate(savedInstanceState)
        registerReceivers()
        fusionSwitchStatusUpdater.refreshAllSwitchStatus()
        settingEnabled = settings.isEnabled()
        // A fresh random UUID gives each created instance, including one made by recreate, its own
        // trace id.
        TraceManager.instance.updateTraceId(UUID.randomUUID().toString())
    }

    override fun onDestroy() {
        Logger.info("ReadLaterBaseActivity", "onDestroy")
        super.onDestroy()
        // Unregisters only the receivers whose flags show they were registered; the fusion
        // receiver is unregistered unconditionally.
        if (broadcastRegistered) {
            exitHelper.unregisterBroadcast(this)
        }
        if (exitHelperRegistered) {
            readLaterExitHelper.unregister(this)
        }
        fusionSwitchStatusReceiverHelper.unregisterFusionSwitchStatusReceiverActivity(this)
    }

    override fun onStart() {
        super.onStart()
        Logger.info("ReadLaterBaseActivity", "onStart")
    }

    override fun onStop() {
        super.onStop()
        Logger.info("ReadLaterBaseActivity", "onStop")
    }
}
