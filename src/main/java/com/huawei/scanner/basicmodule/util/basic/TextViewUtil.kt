/*
 * Fits text into a TextView's allowed lines and, when the text overflows, appends a coloured
 * clickable suffix after the ellipsis. setEllipsize first sets the plain text, then waits for a
 * global layout pass, because line counts and widths exist only after layout. The listener
 * measures the laid-out lines, ellipsizes the text again to leave room for the suffix, and wraps
 * the result in a span through getSpannableStringBuilder. The listener removes itself on its first
 * call in both branches, so the check runs once per setEllipsize call.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.annotation.ColorInt

/**
 * TextViewUtil util for textview display.
 *
 */
object TextViewUtil {
    /**
     * The span covers the last endStr.length characters of str, so str must already end with
     * endStr. A null or blank endStr gives a zero-length span. Example: with str "abc…more" and
     * endStr "more", the span covers the final 4 characters.
     */
    private fun getSpannableStringBuilder(str: String, endStr: String?,
                                          onClickListener: View.OnClickListener?, endStrColor: Int): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(str)
        val lengthEndStr = if (endStr.isNullOrBlank()) 0 else endStr.length
        val start = str.length - lengthEndStr
        ssb.setSpan(object : ClickableSpan() {
            // Draws the suffix in endStrColor with no underline and no shadow, replacing
            // ClickableSpan's default link styling.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = endStrColor
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }

            override fun onClick(widget: View) {
                onClickListener?.onClick(widget)
            }
        }, start, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    /**
     * Uses textSize as the width of each suffix character and reserves one extra character.
     * Example: three 300px lines, padding 20 and 20, textSize 40 and endStr "more" give 900 - 40 -
     * 40*5 = 660.
     */
    private fun getThresholdWidthToAddString(textView: TextView, textPaint: TextPaint,
                                             endStr: String?): Float {
        return getTotalLineWidth(textView) - textView.paddingLeft - textView.paddingRight -
                textPaint.textSize * ((endStr?.length ?: 0) + 1)
    }

    /**
     * Sums the widths of the laid-out lines, up to maxLines. textView.layout must already exist,
     * so call this only after layout.
     */
    private fun getTotalLineWidth(textView: TextView): Float {
        var totalLineWidth = 0.0f
        for (i in 0 until minOf(textView.maxLines, textView.layout.lineCount)) {
            totalLineWidth += textView.layout.getLineWidth(i)
        }
        return totalLineWidth
    }

    private fun removeGlobalListener(onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener?,
                                     textView: TextView) {
        // removeOnGlobalLayoutListener exists from API 16, and older devices use the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        } else {
            textView.viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener)
        }
    }

    /**
     * getThresholdWidth get the actual available width for displaying textview
     *
     * @param textView the textview that needs to get threshold value
     * @return the threshold value
     */
    fun getThresholdWidth(textView: TextView): Float {
        // A single-line view uses its full width minus padding, while a multi-line view uses the
        // summed widths of its actual lines.
        if (textView.maxLines == 1) {
            return (textView.width - textView.paddingLeft - textView.paddingRight).toFloat()
        }
        return getTotalLineWidth(textView) - textView.paddingLeft - textView.paddingRight
    }

    /**
     * setEllipsize set ellipsize with endString to display for textview
     *
     * @param textView       Textview needs ellipsize
     * @param str            String needs ellipsize content
     * @param endStr         String needs to be placed on the end of ellipsize content
     * @param endStrColor    color value that endStr need display
     * @param onClickListener listener that attach to endStr
     */
    fun setEllipsize(textView: TextView, str: String?, endStr: String?,
                     @ColorInt endStrColor: Int, onClickListener: View.OnClickListener?) {
        // An empty str falls back to the view's current text. Newlines become spaces so that one
        // ellipsize call can cut a single continuous run of text.
        val strText = (if (TextUtils.isEmpty(str)) textView.text else str).toString()
        val displayText = strText.replace("\n", " ")
        textView.text = displayText
        textView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (textView.lineCount > 0) {
                    // Only an ellipsis on the last laid-out line triggers the rewrite, and text
                    // that fits stays as it was set.
                    if (textView.layout.getEllipsisCount(textView.lineCount - 1) > 0) {
                        val paint = textView.paint
                        val threshold = getThresholdWidthToAddString(textView, paint, endStr)
                        val rawText = TextUtils.ellipsize(displayText, paint, threshold, TextUtils.TruncateAt.END).toString()
                        val showText = rawText + (endStr ?: "")
                        textView.text = getSpannableStringBuilder(showText, endStr, onClickListener, endStrColor)
                        // A transparent highlight hides the tint drawn while the span is pressed.
                        textView.highlightColor = Color.TRANSPARENT
                        textView.isFocusable = false
                        removeGlobalListener(this, textView)
                        return
                    }
                }
                removeGlobalListener(this, textView)
            }
        })
    }
}
