package com.huawei.hag.abilitykit.proguard

import android.content.Context
import d.d.k.privacy.status.PrivacyManager

/**
 * Digests are kept only once the user has agreed to the privacy statement.
 */
object DigestAvailability {
    fun isAvailable(context: Context): Boolean = PrivacyManager.getInstance().isAgreed(context)
}
