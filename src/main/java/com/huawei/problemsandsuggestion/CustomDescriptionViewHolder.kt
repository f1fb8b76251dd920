/*
 * Drives a feedback text field and its character counter. initPanel sets a size-styled hint, gives
 * the field scroll priority and attaches a watcher whose label text comes from convertFunction.
 * Each edit passes through convertFunction, which formats the length against a fixed maximum in
 * reading order and forwards the raw text to the callback stored by initPanel. setLimitEnabled
 * switches the hint between limited and unlimited wording and may be called before or after
 * initPanel.
 */
package com.huawei.problemsandsuggestion

import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.widget.EditText
import android.widget.TextView
import app.log.Logger
import com.huawei.scanner.basicmodule.util.Date.DateFormatUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import com.huawei.scanner.photoreporter.addWatcher
import com.huawei.scanner.photoreporter.setPriorityScroll
import java.util.Locale

/**
 * 处理点击提交反馈，弹出底部面板反馈具体内容的处理类
 *
 */

class CustomDescriptionViewHolder(editableArea: EditText, textCountArea: TextView) {
    private val editText: EditText

    private val textCountView: TextView

    /**
     * Stored by initPanel and invoked by convertFunction on every change the watcher reports.
     */
    private var textListener: ((String) -> Unit)? = null

    /**
     * Only chooses the hint wording; the counter still shows MAX_INPUT_CHAR_COUNT either way.
     */
    private var isLimitEnabled: Boolean = true

    /**
     * 设置是否有长度限制
     *
     */
    fun setLimitEnabled(isLimitEnabled: Boolean) {
        this.isLimitEnabled = isLimitEnabled
        // 设置对应的提示
        editText.hint = buildHint()
    }

    init {
        editText = editableArea
        this.textCountView = textCountArea
        isLimitEnabled = true
    }

    /**
     * 初始化风险反馈，底部面板edittext文本面板
     * @param callback 输入内容变化时的回调
     */
    fun initPanel(callback: (String) -> Unit) {
        Logger.info(TAG, "enter init")
        editText.hint = buildHint()
        textListener = callback
        editText.setPriorityScroll()
        // 计数文本由 convertFunction 生成
        editText.addWatcher(textCountView, ::convertFunction)
    }

    @Suppress("SpreadOperator")
    private fun buildHint(): SpannedString {
        // With the limit on, the notice resource is formatted in the default locale with
        // HINT_CHAR_COUNT, so a numeric placeholder in it receives 10.
        val hint = if (isLimitEnabled) {
            Locale.getDefault().let {
                val hintText: String = BaseAppUtil.getContext().getString(R.string.feedback_content_notice)
                String.format(
                    it,
                    hintText,
                    HINT_CHAR_COUNT
                )
            }
        } else {
            BaseAppUtil.getContext().getString(R.string.feedback_content_hint_no_limit)
        }
        @Suppress("ConstantConditionIf")
        val feedbackHintSpannableString = SpannableString(hint)
        // The span covers the whole hint and its size flag is true, so the hint renders at 14 dp
        // regardless of the field's own text size.
        feedbackHintSpannableString.setSpan(
            AbsoluteSizeSpan(FONT_SIZE_OF_FEEDBACK_CONTENT_HINT, true), 0,
            feedbackHintSpannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return SpannedString(feedbackHintSpannableString)
    }

    /**
     * 将输入的文本进行传递
     *
     * @param inputString 输入的字符char
     */
    private fun convertFunction(inputString: String): String {
        val num = inputString.length
        val isRtl = LanguageUtil.checkRtlLanguage()
        val currentNum: String? = DateFormatUtil.formatNumber(num)
        val maxNum: String? = DateFormatUtil.formatNumber(MAX_INPUT_CHAR_COUNT)
        // In right-to-left languages the maximum is placed first, so 42 typed characters give
        // currentNum/maxNum in left-to-right and maxNum/currentNum in RTL, each number formatted
        // by DateFormatUtil.formatNumber.
        val descBuilder = StringBuilder().append(if (isRtl) maxNum else currentNum)
            .append("/").append(if (!isRtl) maxNum else currentNum)
        // The callback receives the unformatted input after the label text is built.
        textListener?.let { it.invoke(inputString) }
        return descBuilder.toString()
    }

    companion object {
        private const val FONT_SIZE_OF_FEEDBACK_CONTENT_HINT: Int = 14

        private const val MAX_INPUT_CHAR_COUNT = 500

        private const val HINT_CHAR_COUNT = 10

        private const val TAG = "EditContentHandler"
    }
}
