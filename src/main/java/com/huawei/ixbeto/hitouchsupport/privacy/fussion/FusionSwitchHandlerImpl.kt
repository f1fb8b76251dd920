/*
 * Handles a change of the switch. It reads the current switch state, then refreshes all switch
 * statuses and forwards the change to the click handler's confirm or cancel path. The click
 * handler and the status updater are looked up through Koin on each call with the activity as a
 * parameter. A null intent stops after a warning.
 */
package com.huawei.ixbeto.hitouchsupport.privacy.fussion

import android.app.Activity
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.FusionPrivacyClick
import com.huawei.hag.abilitykit.proguard.FusionSwitchHandler
import com.huawei.hag.abilitykit.proguard.FusionSwitchState
import app.log.Logger
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * FusionSwitchHandler implementation.
 *
 */
class FusionSwitchHandlerImpl : FusionSwitchHandler, KoinComponent {

    override fun handleSwitchStatusChanged(intent: Intent?, activity: Activity) {
        // The state is read and logged before the null check, so it is logged even when the intent
        // is rejected.
        val isOn = isSwitchOn()
        if (intent != null) {
            // get privacy click manager
            val fusionPrivacyClick: FusionPrivacyClick
                = get { parametersOf(activity, intent) }

            // refresh all switch status
            val fusionSwitchStatusUpdater: FusionSwitchStatusUpdater = get{parametersOf(activity)}
            // All switch statuses are refreshed before the click is processed.
            fusionSwitchStatusUpdater.refreshAllSwitchStatus()

            if (isOn) {
                fusionPrivacyClick.processFusionClickOk(intent)
            } else {
                fusionPrivacyClick.processFusionClickCancel(intent)
            }
        } else {
            Logger.warn(TAG, "invalid routing intent, stop handle")
        }
    }

    private fun isSwitchOn(): Boolean {
        // This is a new lookup on every call, so the current state is read each time.
        val on = get<FusionSwitchState>().isOn()

        Logger.info(TAG, "switch is on: $on")
        return on
    }

    companion object {
        private const val TAG = "FusionSwitchHandlerImpl"
    }
}
