package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings

/**
 * Hands a card switch of the action service ({"oper":"on"|"off","type":n}, from EnableCardReceiver)
 * on to the action server. No file of this build names the server's request for it, so the
 * switch waits for that request where the receiver keeps it while offline: merged by type into
 * the disable_server_cache setting.
 */
object CardSettingsHelper {
    private const val PENDING_KEY = "disable_server_cache"

    @JvmStatic
    fun applyEnableSetting(context: Context, body: String) {
        val pending = HiActionSettings.getSettingBody(context, body, PENDING_KEY) ?: return
        HiActionSettings.setProperty(context, PENDING_KEY, pending)
    }
}
