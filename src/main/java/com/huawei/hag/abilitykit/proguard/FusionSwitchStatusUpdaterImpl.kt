package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.log.Logger
import com.huawei.ixbeto.hitouchsupport.setting.switcher.ImprovementSwitch
import com.huawei.ixbeto.hitouchsupport.setting.switcher.IxbeToSwitch
import com.huawei.ixbeto.hitouchsupport.setting.switcher.PersonalizeSwitch
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.util.business.ProductUtils

/**
 * Where the voice assistant fuses IxbeTo, it keeps IxbeTo's switches: IxbeTo itself, the
 * improvement plan and personalisation. Each refresh takes their states over (the switches built
 * without a screen), then records IxbeTo's state as taken over.
 */
class FusionSwitchStatusUpdaterImpl(private val context: Context) : FusionSwitchStatusUpdater {

    override fun refreshAllSwitchStatus() {
        if (!ProductUtils.isFusionAssistantVersionAndEnabled()) {
            return
        }
        Logger.info(TAG, "refreshAllSwitchStatus")
        IxbeToSwitch().syncSwitchState()
        ImprovementSwitch().syncSwitchState()
        PersonalizeSwitch().syncPersonalizeState()
        IxbeToStateProvider().markSynced()
    }

    /**
     * The state taken over last stays recorded until the next refresh, which compares with it.
     */
    override fun cachOldLocalFusionStatus() {
        Logger.info(TAG, "cachOldLocalFusionStatus synced: " + IxbeToStateProvider().isSynced())
    }

    private companion object {
        const val TAG = "FusionSwitchStatusUpdaterImpl"
    }
}
