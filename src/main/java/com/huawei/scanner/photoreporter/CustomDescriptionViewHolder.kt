/*
 * Wraps a description EditText and its counter TextView. It sets a hint that changes with whether
 * a minimum length is asked for, and lets the field scroll its own content. On every text change
 * it writes a "count/500" label into the counter and passes the new text to a stored callback.
 * initPanel attaches the watcher and the callback, and later changes to isLimitCharacters only
 * refresh the hint.
 */
package com.huawei.scanner.photoreporter

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.widget.EditText
import android.widget.TextView
import app.log.Logger
import com.huawei.scanner.basicmodule.util.Date.DateFormatUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import java.util.Locale

class CustomDescriptionViewHolder(
    private val editableArea: EditText,
    private val textCountArea: TextView
) {
    companion object {
        private const val DIVIDER = "/"
        private const val HINT_TEXT_SIZE = 14
        private const val MAX_COUNT = 500
        private const val MIN_COUNT = 10
        private const val TAG = "EditContentHandler"
    }

    private var callbackFunction: ((String) -> Unit)? = null

    /**
     * The setter reapplies the hint right away, so toggling the limit updates the visible hint
     * without calling initPanel again.
     */
    var isLimitCharacters: Boolean = true
        set(value) {
            field = value
            editableArea.hint = getHint()
        }

    fun initPanel(callback: (String) -> Unit) {
        Logger.info(TAG, "enter init")
        // The hint is set before the watcher is attached, and the callback is stored before the
        // watcher, so the first text change already finds a callback.
        editableArea.hint = getHint()
        callbackFunction = callback
        editableArea.setPriorityScroll()
        editableArea.addWatcher(textCountArea, ::convertFunction)
    }

    /**
     * In the limited case the notice string is formatted with MIN_COUNT (10) using the default
     * locale. Otherwise a fixed no-limit string is used, and either result is wrapped in an
     * immutable SpannedString.
     */
    private fun getHint(): SpannedString {
        val hint = if (isLimitCharacters) {
            String.format(
                Locale.getDefault(),
                BaseAppUtil.getContext().getString(R.string.feedback_content_notice),
                MIN_COUNT
            )
        } else {
            BaseAppUtil.getContext().getString(R.string.feedback_content_hint_no_limit)
        }
        val content = SpannableString(hint)
        // The size span covers the whole hint, and its true argument makes 14 dip units, so the
        // hint size is independent of the field's text size.
        content.setSpan(AbsoluteSizeSpan(HINT_TEXT_SIZE, true), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return SpannedString(content)
    }

    // Builds the "current/max" counter text (reversed for RTL) and forwards the text to the callback
    private fun convertFunction(text: String): String {
        // Counts UTF-16 chars of the whole text. For example, 37 chars gives "37/500", or "500/37"
        // when an RTL language is active.
        val currentCount = text.length
        val rtl = LanguageUtil.checkRtlLanguage()
        val currentCountFormat = DateFormatUtil.formatNumber(currentCount)
        val maxCountFormat = DateFormatUtil.formatNumber(MAX_COUNT)
        val result = StringBuilder()
            .append(if (rtl) maxCountFormat else currentCountFormat)
            .append(DIVIDER)
            .append(if (rtl) currentCountFormat else maxCountFormat)
            .toString()
        // The callback runs before the label is returned, so it sees the text before the counter
        // view is updated.
        callbackFunction?.invoke(text)
        return result
    }
}
