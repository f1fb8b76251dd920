package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity

/**
 * Starts the compare translation of the scroll screenshot from a translation screen.
 */
object CompareScrollHelper {
    /**
     * Opens the translation screen, in compare mode when asked (it takes its own screenshot; both
     * callers give none). Without an activity nothing starts.
     */
    @JvmStatic
    fun startCompareScroll(activity: Activity?, screenshot: Bitmap?, isCompareMode: Boolean) {
        activity ?: return
        val intent = Intent(activity, IxbeToTranslationActivity::class.java)
        intent.putExtra("isCompareMode", isCompareMode)
        activity.startActivity(intent)
    }
}
