/*
 * Adds a copy entry to a shortcut bar. On click it reads the current text from textProvider, puts
 * it on the clipboard through CustomClipboardManager, shows a toast and then asks the shared
 * TranslatePresenter to dismiss. The presenter is injected by Koin, and the clipboard manager is
 * fetched from Koin on each copy. The view hooks only set a 12 dp start margin and the primary
 * text color.
 */
package com.huawei.ixbeto.translatemodule.fullscreentranslate.shortcutbar.shortcutitem

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.BaseShortcutItem
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TranslatePresenter
import com.huawei.ixbeto.translatemodule.R
import com.huawei.scanner.basicmodule.service.CustomClipboardManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class FullScreenTranslateCopyItem(activity: Activity) : BaseShortcutItem(activity), KoinComponent {
    private val presenter: TranslatePresenter by inject()

    /**
     * The owner sets this before any click. If it is null or returns null, null is passed on to
     * copyText.
     */
    var textProvider: (() -> String?)? = null

    override fun getTitle(): String {
        return activity.resources.getString(R.string.scroll_translate_copy_translation)
    }

    override fun onClick() {
        Logger.info("FullScreenTranslateCopyItem","onClick")
        copyText(textProvider?.invoke())
        // Dismiss runs after the copy and the toast, so the text is read before the bar goes away.
        presenter.dismiss()
    }

    fun copyText(text: String?) {
        val clipboardManager = get<CustomClipboardManager>()
        clipboardManager.copyText(activity, text, text)
        // The toast is shown whatever the text was, including null.
        ToastUtil.showToastOverlayWindows(activity, R.string.trans_text_copy)
    }

    override fun setupItemView(itemView: View) {
        itemView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = BaseAppUtil.dpToPixel(12f)
        }
    }

    override fun setupTextView(textView: TextView) {
        textView.setTextColor(activity.resources.getColor(R.color.emui_text_primary))
    }

    override fun onItemViewRecycled(itemView: View) {}

    override fun onTextViewRecycled(textView: TextView) {}

}
