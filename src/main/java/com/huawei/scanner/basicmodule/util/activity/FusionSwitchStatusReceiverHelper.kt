/*
 * Registers an activity's receiver for the COM_HUAWEI_VASSISTANF_PRIVACYSTATEMENT_CHANGED
 * broadcast, and refreshes fusion switch state when it arrives, using updaters taken from Koin.
 * The public register and unregister wrappers keep a flag so each helper instance holds at most
 * one registration. They do nothing for a null activity, on E-ink products, or when the current
 * package is the kidwatch package. The private methods make the actual context calls, and
 * unregistering acts on the stored receiver through whichever activity is passed, so both calls
 * should get the same activity.
 */
package com.huawei.scanner.basicmodule.util.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.log.Logger
import app.util.PackageUtil
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusProcessingUpdater
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Registers a receiver for the privacy statement change broadcast and refreshes the fusion switch status.
 */
class FusionSwitchStatusReceiverHelper : KoinComponent {
    /**
     * True only between a completed register and its matching unregister; blocks double
     * registration and unregistering a receiver that is not registered.
     */
    private var isFusionSwitchStatusReceiverRegister = false
    /**
     * Assigned only in registerBroadcast; the flag check keeps unregisterBroadcast from reading it
     * while uninitialized.
     */
    private lateinit var fusionSwitchStatusBroadCast: FusionSwitchStatusReceiver

    /**
     * Register broadcast receive
     *
     * @param activity random activity
     */
    private fun registerBroadcast(activity: Activity) {
        val intentFilter = IntentFilter(COM_HUAWEI_VASSISTANF_PRIVACYSTATEMENT_CHANGED)
        fusionSwitchStatusBroadCast = FusionSwitchStatusReceiver(activity)
        // Registers on the activity context, not through LocalBroadcastManager, so it hears the
        // system-wide broadcast.
        activity.registerReceiver(fusionSwitchStatusBroadCast, intentFilter)
    }

    /**
     * Unregister receiver
     *
     * @param activity random activity
     */
    private fun unregisterBroadcast(activity: Activity) {
        // Activity.unregisterReceiver throws IllegalArgumentException for a receiver not
        // registered on that context.
        activity.unregisterReceiver(fusionSwitchStatusBroadCast)
    }

    /**
     * Register Fusion Switch Status Receiver In Activity
     *
     * @param activity random activity
     */
    fun registerFusionSwitchStatusReceiverActivity(activity: Activity?) {
        Logger.logInfo(TAG, "registerFusionSwitchStatusReceiverActivity $isFusionSwitchStatusReceiverRegister")
        // Any of these conditions makes the call a no-op and leaves the flag unchanged.
        if (isFusionSwitchStatusReceiverRegister || activity == null || ProductUtils.isEinkProduct() ||
            PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.scanner.kidwatch")) {
            return
        }

        isFusionSwitchStatusReceiverRegister = true
        registerBroadcast(activity)
    }

    /**
     * Unregister Fusion Switch Status Receiver In Activity
     *
     * @param activity random activity
     */
    fun unregisterFusionSwitchStatusReceiverActivity(activity: Activity?) {
        Logger.logInfo(TAG, "unRegisterFusionSwitchStatusReceiverActivity $isFusionSwitchStatusReceiverRegister")
        // Same skip conditions as registration, so on E-ink products or the kidwatch package
        // neither call reaches the context; the flag check keeps a never-registered helper from
        // unregistering.
        if (!isFusionSwitchStatusReceiverRegister || activity == null || ProductUtils.isEinkProduct() ||
            PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.scanner.kidwatch")) {
            return
        }

        unregisterBroadcast(activity)
        // Cleared only after unregistering, so a later register call creates and registers a fresh
        // receiver.
        isFusionSwitchStatusReceiverRegister = false
    }

    /**
     * Fusion switch status receiver, refreshes the fusion switch status when the broadcast arrives.
     */
    class FusionSwitchStatusReceiver(private val activityContext: Activity) : BroadcastReceiver(), KoinComponent {
        /**
         * Gets a FusionSwitchStatusUpdater built with the captured activity. It caches the old
         * local fusion status first, so the cached value is the pre-refresh state, then refreshes
         * all switches. Last, it passes the activity to FusionSwitchStatusProcessingUpdater.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.logInfo(TAG, "FusionSwitchStatusReceiver")
            val fusionSwitchStatusUpdateHelper =
                get<FusionSwitchStatusUpdater> { parametersOf(activityContext) }
            fusionSwitchStatusUpdateHelper.cachOldLocalFusionStatus()
            fusionSwitchStatusUpdateHelper.refreshAllSwitchStatus()
            get<FusionSwitchStatusProcessingUpdater>()
                .switchStatusProcessing(activityContext)
        }
    }

    companion object {
        const val COM_HUAWEI_VASSISTANF_PRIVACYSTATEMENT_CHANGED = "com.huawei.vassistant.privacystatement_changed"

        private const val TAG = "FusionSwitchStatusReceiverHelper"
    }
}
