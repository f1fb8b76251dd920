package com.huawei.hag.abilitykit.proguard

import android.content.Context
import com.huawei.ixbeto.hitouchcommon.common.data.HiActionSettings

/**
 * This app's client of the system action service: the user agreements that the action app sets
 * are kept where the action adapter reads them back (HiActionSettings.getUserAgreeMent).
 */
class ActionServiceClient(private val context: Context) {
    fun setUserAgreement(key: String, value: String) {
        HiActionSettings.setProperty(context, key, value)
    }
}
