/*
 * Reacts to the switch being off. It revokes the privacy agreement, then sends a local exit
 * broadcast. When the switch is on, nothing happens. Both collaborators are injected lazily
 * through Koin on first use.
 */
package com.huawei.ixbeto.hitouchsupport.privacy.fussion

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.huawei.hag.abilitykit.proguard.FusionSwitchState
import app.log.Logger
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyAgreementDispatcher
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusProcessingUpdater
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FusionSwitchStatusProcessingUpdaterImpl : FusionSwitchStatusProcessingUpdater, KoinComponent {

    private val privacyAgreementDispatcher: PrivacyAgreementDispatcher by inject()
    private val fusionSwitchState: FusionSwitchState by inject()

    override fun switchStatusProcessing(context: Context?) {
        if (!fusionSwitchState.isOn()) {
            // The revoke happens before the broadcast, so any receiver of the exit action runs
            // after the agreement has been withdrawn.
            privacyAgreementDispatcher.revokePrivacy(false)
            Logger.info(TAG, "switchStatusProcessing, disagree privacy status")
            val intent = Intent()
            intent.action = "com.huawei.ixbeto.auto.exit"
            // LocalBroadcastManager delivers only inside this app's process. It takes its context
            // from BaseAppUtil rather than from the method argument.
            LocalBroadcastManager.getInstance(BaseAppUtil.getContext()).sendBroadcast(intent)
        }
    }

    companion object {
        private const val TAG = "FusionSwitchStatusProcessingUpdaterImpl"
    }
}
