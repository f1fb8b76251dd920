package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import app.language.LanguageSettings
import com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity
import java.util.Locale

/**
 * Whether the compare translation of a scroll screenshot is offered: the system's language is one of
 * the translation's target languages, and the translation screen (which runs it in compare mode) is
 * there.
 */
class CompareTranslateSupport {
    fun isLanguageSupported(): Boolean = LanguageSettings().getTargetLanguages().contains(Locale.getDefault().language)

    fun isSupported(context: Context): Boolean =
        Intent(context, IxbeToTranslationActivity::class.java).resolveActivity(context.packageManager) != null
}
