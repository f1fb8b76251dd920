package com.huawei.hag.abilitykit.proguard

import android.provider.Settings
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue

/**
 * The user experience improvement plan as the voice assistant keeps it for the apps it fuses
 * (its secure setting "fusion_assistant_user_experience_plan_on").
 */
class PrivacyPlanState {
    fun isImprovementAgreed(): Boolean = Settings.Secure.getString(
        BaseAppUtil.getContext().contentResolver, ConstantValue.FUSION_ASSISTANT_USER_EXPERIENCE_PLAN_ON
    ).toBoolean()

    /**
     * The user's cloud data goes once the assistant no longer has the plan agreed.
     */
    fun isCloudDeleteRequired(): Boolean = !isImprovementAgreed()
}
