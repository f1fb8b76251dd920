package com.huawei.ixbeto.texttranslate

import android.app.Activity
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.TextTranslateNavigator

/**
 * Opens the text translation screen from the text page's segment (divide) card. The screen reads the
 * text, the card flag (it then translates at once and answers 3003 when it closes) and the source.
 */
class TextTranslateNavigatorImpl : TextTranslateNavigator {

    private var sourceType: String = ""

    override fun setSourceType(sourceType: String) {
        this.sourceType = sourceType
    }

    override fun jumpToTranslate(activity: Activity, text: String) {
        val intent = Intent(activity, GlobalTranslateActivity::class.java).apply {
            putExtra(Intent.EXTRA_PROCESS_TEXT, text)
            putExtra("is_from_divide_card", true)
            putExtra("source_key", sourceType)
        }
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        private const val REQUEST_CODE = 3002
    }
}
