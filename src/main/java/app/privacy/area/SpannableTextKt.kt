/*
 * Marks link text inside a SpannableString. applyClickableSpans pairs each substring with the span
 * at the same index, and insertLinkSpan finds that substring and stacks a click handler, a link
 * color and a typeface on one range. The receiver is changed in place and returned, so calls
 * chain.
 */
@file:JvmName("SpannableTextKt")

package app.privacy.area

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.TypefaceSpan
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import java.util.Locale

/**
 * 为每个子串设置对应的点击样式，两个列表长度不一致时原样返回
 */
fun SpannableString.applyClickableSpans(
    activity: Activity,
    subStrings: List<String>,
    clickableSpans: List<ClickableSpan>
): SpannableString {
    // Pairing is by index, so a size mismatch adds no spans at all; two empty lists also add none.
    if (subStrings.size != clickableSpans.size) return this
    for (index in subStrings.indices) {
        insertLinkSpan(
            activity,
            this,
            subStrings[index],
            clickableSpans[index]
        )
    }
    return this
}

/**
 * 为文本中的链接文字设置点击、颜色和字体样式
 */
private fun insertLinkSpan(
    privacyActivity: Activity,
    spannableText: SpannableString,
    htmlUrlLinkText: String,
    clickableSpan: ClickableSpan
): SpannableString {
    // The text is run through String.format with the link text as its argument; text without
    // format specifiers comes back unchanged, while a stray % makes it throw.
    val formattedText = String.format(
        Locale.ENGLISH,
        spannableText.toString(),
        htmlUrlLinkText
    )

    // Only the first match counts: for "Read Terms now" and "Terms", spanIndex is 5 and the spans
    // cover 5 to 10; a missing link gives -1 and nothing is set.
    val spanIndex = formattedText.indexOf(htmlUrlLinkText)
    if (spanIndex >= 0) {
        spannableText.setSpan(
            clickableSpan,
            spanIndex,
            spanIndex + htmlUrlLinkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val colorSpan = HwSdkResourceUtil.getColorSpan("textColorLink", privacyActivity)
        spannableText.setSpan(
            colorSpan,
            spanIndex,
            spanIndex + htmlUrlLinkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableText.setSpan(
            TypefaceSpan("HwChinese-medium"),
            spanIndex,
            spanIndex + htmlUrlLinkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return spannableText
}
