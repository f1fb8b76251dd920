/*
 * Formats and checks strings. It masks all but the last four characters of a number, tests for
 * null or blank text, and gives chosen substrings of an HwTextView the primary text colour and the
 * product font.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.TypefaceSpan
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.uikit.phone.hwtextview.widget.HwTextView

/**
 * 字符串工具类
 *
 */
object StringUtil {
    const val SING_NUMBER_TYPE = 1
    private const val NUMBER_LENGTH_5 = 5
    private const val NUMBER_LENGTH_4 = 4

    @JvmStatic
    fun getLastNumber(number: String): String {
        if (TextUtils.isEmpty(number)) {
            return ""
        }
        // 如果个数大于等于5，后四位显示
        // 如果个数小于5，返回空字符串
        val password = "******"
        var phoneLastNumber = ""
        // "13812345678" becomes "******5678", and a 5-character "12345" becomes "******2345".
        // "1234" is shorter than 5, so it returns "".
        if (number.length >= NUMBER_LENGTH_5) {
            phoneLastNumber = number.substring(number.length - NUMBER_LENGTH_4)
                .let { password + it }
        }
        return phoneLastNumber
    }

    /**
     * 判断字符串是否为空
     *
     * @param string 要判断的源字符串
     * @return 如果string为null，或者去除首尾空白后为""，返回true；否则返回false
     */
    @JvmStatic
    fun isEmptyString(string: String?): Boolean = string?.let { s ->
        var start = 0
        var end = s.length - 1
        var startFlag = false
        // Trims like String.trim: characters ≤ ' ' (space and control characters) are skipped from
        // the front until a visible character is found, then removed from the back. "  \t" gives
        // true and " a " gives false. An all-blank string drives start past end, leaving an empty
        // subsequence.
        loop@ while (start <= end) {
            val c = s[if (!startFlag) start else end]
            if (!startFlag) {
                if (c > ' ') {
                    startFlag = true
                } else {
                    start++
                }
            } else {
                if (c <= ' ') {
                    end--
                } else {
                    break@loop
                }
            }
        }
        "" == s.subSequence(start, end + 1).toString()
    } ?: true

    /**
     * 将list中的字符串在textView中设置为Medium显示
     *
     * @param targetString 用于查找字符串位置的源字符串
     * @param list         需要Medium显示的字符串ArrayList
     */
    @JvmStatic
    fun setStringMedium(context: Context?, textView: HwTextView, targetString: String,
            list: ArrayList<String>) {
        if (context == null) {
            return
        }
        // 将文本转成字符串
        val word = SpannableString(textView.text)
        val size: Int = list.size
        for (index in 0 until size) {
            // Positions come from the first occurrence in targetString but are applied to the
            // view's own text. Items that are absent or empty fail the range check, as do items
            // ending past the view's length, and are skipped.
            val startIndex: Int = targetString.indexOf(list[index])
            val endIndex = startIndex + list[index].length
            if (startIndex in 0..(endIndex - 1)
                    && endIndex <= textView.length()) {
                word.setSpan(
                    HwSdkResourceUtil.getColorSpan("android.R.attr.textColorPrimary",
                        context), startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                word.setSpan(
                    TypefaceSpan(ProductUtils.getFontTtf()), startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        textView.text = word
        // Only the movement method is applied to the view, so spans such as links in the text can
        // react to touches.
        setTextViewStyle(textView, LinkMovementMethod.getInstance(), false, false, false)
    }

    private fun setTextViewStyle(view: HwTextView, movementMethod: MovementMethod, clickable: Boolean,
            focusable: Boolean, selectAllOnFocus: Boolean) {
        view.movementMethod = movementMethod
    }

}
