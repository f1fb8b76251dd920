package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.support.R

/**
 * This app's own privacy consent within the fusion assistant: the secure setting that holds it, and
 * the statement that its consent dialog shows.
 */
class FusionPrivacyKeyProvider {
    fun getPrivacyKey(): String = ConstantValue.FUSION_ASSISTANT_PRIVACY_IXBETO

    fun getPrivacyStatement(): String = BaseAppUtil.getContext().getString(R.string.fusion_sub_module_privacy_statement)
}
