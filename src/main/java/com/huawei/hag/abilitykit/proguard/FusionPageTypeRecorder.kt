package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.provider.Settings
import com.huawei.scanner.basicmodule.util.basic.ConstantValue

/**
 * Records which privacy page the fusion assistant is asked for, in the secure settings that the
 * assistant shares with this app.
 */
class FusionPageTypeRecorder {
    fun record(context: Context, pageType: String) {
        Settings.Secure.putString(context.contentResolver, ConstantValue.FUSION_ASSISTANT_PRIVACY_PAGE_TYPE, pageType)
    }
}
