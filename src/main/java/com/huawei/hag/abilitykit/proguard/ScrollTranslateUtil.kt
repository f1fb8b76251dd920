package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity

/**
 * The scroll translation of a screenshot.
 */
object ScrollTranslateUtil {
    @JvmStatic
    fun isScrollTranslateEnabled(context: Context?): Boolean = ScrollScreenUtil.isScrollScreenMode(context)

    /**
     * Opens the translation screen, which in the scroll screen mode translates the scroll screenshot.
     */
    @JvmStatic
    fun startScrollTranslate(context: Context) {
        val intent = Intent(context, IxbeToTranslationActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        SystemServiceUtil.startActivity(context, intent)
    }
}
