package com.huawei.hag.abilitykit.proguard

import android.provider.Settings
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue

/**
 * The personalised recommendations as the voice assistant keeps them for the apps it fuses
 * (its secure setting "fusion_assistant_personalized_recommendation_on").
 */
class PersonalizeStateManager {
    fun readPersonalizeState(): Boolean = Settings.Secure.getString(
        BaseAppUtil.getContext().contentResolver, ConstantValue.FUSION_ASSISTANT_PERSONALIZED_RECOMMENDATION_ON
    ).toBoolean()

    /**
     * The user's cloud data goes once the assistant no longer has personalisation on.
     */
    fun isCloudDeleteEnabled(): Boolean = !readPersonalizeState()
}
