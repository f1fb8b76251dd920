package com.huawei.hag.abilitykit.proguard

import android.provider.Settings
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The assistant's fusion privacy switch: on when its secure setting "fusion_assistant_privacy_on"
 * is "true", as the assistant's welcome page leaves it.
 */
class FusionSwitchState {
    fun isOn(): Boolean =
        Settings.Secure.getString(BaseAppUtil.getContext().contentResolver, "fusion_assistant_privacy_on").toBoolean()
}
