package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import d.d.k.privacy.status.PrivacyManager

/**
 * Whether the user has agreed to the privacy statement, as the privacy manager keeps it. A newer
 * statement is not published on this device, so no update is asked for.
 */
class AgreementStatus {
    fun isAgreed(): Boolean = PrivacyManager.getInstance().isAgreed(BaseAppUtil.getContext())

    fun needsUpdate(): Boolean = false

    fun needsAgreementUpdate(): Boolean = false
}
