/*
 * Helpers that style a substring of a TextView's current text, mostly making it clickable. Each
 * copies the view's text into a new SpannableString, locates the target, and adds spans only when
 * the range is valid. Each then always writes the text back and installs LinkMovementMethod,
 * without which ClickableSpan taps are not dispatched. The variants differ only in styling: theme
 * link color plus bold, underline, a parsed color, or primary color plus bold on several
 * substrings with no click handler.
 */
package com.huawei.scanner.basicmodule.clickable

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil

import kotlin.jvm.JvmStatic

/**
 * 为了处理文本可点击而做的封装类
 */
object TextClickableHelper {
    /**
     * This is the fallback color for setOneClickableSpanWithColor when the caller passes none.
     */
    private const val DEFAULT_COLOR_STRING = "#5EA1FF"

    /**
     * 为了给 TextView 添加可点击文字而封装的方法, 把目标文本设置为可点击, 并设置链接颜色和加粗
     *
     * @param context 上下文
     * @param textView 目标TextView
     * @param clickableString 需要设置可点击效果的文本
     * @param clickableSpan ClickableSpan
     */
    @JvmStatic
    fun setOneClickableSpanWithNoUnderline(
            context: Context,
            textView: TextView,
            clickableString: String,
            clickableSpan: ClickableSpan
    ) {
        // Spans already on the view's text are carried into the copy.
        val spannableString = SpannableString(textView.text)
        val text = spannableString.toString()
        // The last occurrence is used. With text "a b a" and target "a", the span covers 4 to 5.
        val index = text.lastIndexOf(clickableString)
        val end = index + clickableString.length
        // This check rejects a missing target (index -1) and an empty one (end equals index). For
        // example, "Open settings" with "settings" gives index 5 and end 13, which equals the
        // length, so it passes.
        if (index in 0 until end && end <= textView.length()) {
            spannableString.setSpan(clickableSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(HwSdkResourceUtil.getColorSpan("textColorLink",
                    context), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), index, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            HwSdkResourceUtil.setTextStyle(textView, "androidhwext:attr/textFontFamilyMedium")
        }
        // The text is reassigned even when no span was added.
        textView.text = spannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /* add ClickableSpan with underline*/
    fun setOneClickableSpan(
        textView: TextView,
        clickableString: String,
        clickableSpan: ClickableSpan
    ) {
        val spannableString = SpannableString(textView.text)
        val text = spannableString.toString()
        val index = text.lastIndexOf(clickableString)
        val end = index + clickableString.length
        // This is the same range check as the bolded variant. On failure, no span, underline or
        // font change is applied.
        if (index in 0 until end && end <= textView.length()) {
            spannableString.setSpan(clickableSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                UnderlineSpan(), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            HwSdkResourceUtil.setTextStyle(textView, "androidhwext:attr/textFontFamilyMedium")
        }
        textView.text = spannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 为了给 TextView 添加可点击文字而封装的方法, 并设定文本颜色
     *
     * @param textView 目标TextView
     * @param clickableString 需要设置可点击效果的文本
     * @param clickableSpan ClickableSpan
     * @param colorString 待设定的颜色字符串
     */
    fun setOneClickableSpanWithColor(
        textView: TextView,
        clickableString: String,
        clickableSpan: ClickableSpan,
        colorString: String = DEFAULT_COLOR_STRING
    ) {
        val spannableString = SpannableString(textView.text)
        val text = spannableString.toString()
        val index = text.lastIndexOf(clickableString)
        val end = index + clickableString.length
        // Color.parseColor throws IllegalArgumentException on a malformed colorString, but only
        // when the target was found.
        if (index in 0 until end && end <= textView.length()) {
            spannableString.setSpan(clickableSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(colorString)),
                index,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = spannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 将 list 中各文本在 targetString 中的位置设置为主文本颜色并加粗
     */
    fun setStringMedium(
        context: Context,
        textView: TextView,
        targetString: String,
        list: Array<String>
    ) {
        val spannableString = SpannableString(textView.text)
        for (str in list) {
            // Positions come from targetString, not the view's text, and the first occurrence is
            // used. For example, "Tap Allow or Deny" with ["Allow", "Deny"] yields 4 to 9 and 13
            // to 17.
            val index = 0 + targetString.indexOf(str)
            val end = index + str.length
            // end is checked against the view's length, so a range found in a longer targetString
            // is skipped instead of overrunning the text.
            if (index in 0 until end && end <= textView.length()) {
                spannableString.setSpan(
                    HwSdkResourceUtil.getColorSpan("android.R.attr.textColorPrimary", context),
                    index,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    index,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Clickable spans copied from the existing text remain, and they stay clickable through
        // LinkMovementMethod.
        textView.text = spannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
