package com.huawei.hag.abilitykit.proguard

import android.content.Context
import d.d.k.privacy.status.PrivacyManager

/**
 * Whether the user has agreed to the app's terms (the stored privacy policy agreement).
 */
object TermsUtil {
    fun isAgreed(context: Context): Boolean = PrivacyManager.getInstance().isAgreed(context)
}
