package com.huawei.hag.abilitykit.proguard

import android.view.View
import android.widget.TextView

/**
 * Text setting of the card views.
 */
object TextViewUtils {
    /**
     * Shows the text, or hides the view when the text is blank.
     */
    @JvmStatic
    fun setText(view: TextView?, text: CharSequence?) {
        view ?: return
        if (text.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            view.text = text
            view.visibility = View.VISIBLE
        }
    }
}
