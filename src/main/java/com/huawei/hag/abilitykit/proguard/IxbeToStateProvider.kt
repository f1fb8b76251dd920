package com.huawei.hag.abilitykit.proguard

import android.provider.Settings
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

/**
 * IxbeTo's state as the voice assistant keeps it for the apps it fuses: on when its privacy switch
 * and its switch for IxbeTo are on (as FusionSwitchJudgeHelper reads HiVision's); "synced" is the
 * state that the app took over last.
 */
class IxbeToStateProvider {
    fun isEnabled(): Boolean {
        val resolver = BaseAppUtil.getContext().contentResolver
        val total = Settings.Secure.getString(resolver, ConstantValue.FUSION_ASSISTANT_PRIVACY_ON).toBoolean()
        val own = Settings.Secure.getString(resolver, ConstantValue.FUSION_ASSISTANT_PRIVACY_IXBETO)
        return total && (own.isNullOrEmpty() || own.toBoolean())
    }

    fun isSynced(): Boolean = PreferenceUtil.readBoolean(SYNCED_KEY, false)

    /**
     * Records the assistant's present state as taken over.
     */
    fun markSynced() {
        PreferenceUtil.writeBoolean(SYNCED_KEY, isEnabled())
    }

    private companion object {
        const val SYNCED_KEY = "ixbeto_fusion_state_synced"
    }
}
