package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.huawei.ixbeto.translatemodule.R

/**
 * The shortcut bar's close item: tapped, it runs the callback set on it.
 */
class ShortcutCloseItem(activity: Activity) : BaseShortcutItem(activity) {
    private var callback: (() -> Unit)? = null

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    override fun getTitle(): String = activity.getString(R.string.full_screen_translate_close)

    override fun onClick() {
        callback?.invoke()
    }

    override fun setupItemView(itemView: View) {}

    override fun setupTextView(textView: TextView) {}

    override fun onItemViewRecycled(itemView: View) {}

    override fun onTextViewRecycled(textView: TextView) {}
}
