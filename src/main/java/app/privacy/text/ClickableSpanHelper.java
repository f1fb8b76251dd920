/*
 * Builds a styled, clickable CharSequence from a format-string template and a list of SpanLink
 * entries. The link texts fill the template's format specifiers in list order, and the result is
 * parsed as HTML. Each link's text is then found in the rendered text. It always gets a typeface
 * span, and outside the startup guide it also gets its click span and link colour.
 */
package app.privacy.text;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;

import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 处理list-html 转化为可点击的CharSequence
 */

public class ClickableSpanHelper {
    private static final String TAG = "ClickspanHelper";

    /**
     * 获取CharSequence
     *
     * @param originText ：原文本
     * @param links :超链接集合
     * @param context ： 上下文
     * @return CharSequence
     */
    public static CharSequence buildClickableText(String originText,
            ArrayList<SpanLink> links, Context context) {
        // Any null input yields an empty SpannableString.
        if (hasNullInput(originText, links, context)) {
            Logger.logError(TAG,
                    "getArrayClickable: originText or sentenceLinks or context is null.");
            return new SpannableString("");
        }
        String formatHtml = formatLinkText(originText, links);
        SpannableString spannableString =
            new SpannableString(Html.fromHtml(formatHtml));
        for (int i = 0, size = links.size(); i < size; i++) {
            applySpan(links.get(i), formatHtml, spannableString, context);
        }
        return spannableString;
    }

    /**
     * E.g. "Read %1$s and %2$s" with the links "Terms" and "Policy" gives "Read Terms and Policy".
     * Extra links are ignored, while too few make String.format throw.
     */
    public static String formatLinkText(String originText, final ArrayList<SpanLink> links) {
        int size = links.size();
        ArrayList<String> linkContentInHtml = new ArrayList<>(100);
        for (int i = 0; i < size; i++) {
            String linkText = links.get(i).getText();
            linkContentInHtml.add(linkText);
        }

        return String.format(Locale.ENGLISH, originText, linkContentInHtml.toArray());
    }

    public static void applySpan(SpanLink spanLink, String format,
            SpannableString spannableString, Context context) {
        ClickableSpan clickableSpan = spanLink.getSpan();
        if (clickableSpan == null) {
            return;
        }
        String pattern = spanLink.getText();
        // lastIndexOf means that text occurring twice is styled only at its last occurrence, and
        // two links with equal text land on the same range.
        int start = spannableString.toString().lastIndexOf(pattern);
        int end = start + pattern.length();
        // Missing text gives -1 and empty text gives start equal to end, and both are skipped. The
        // bounds are checked against the HTML string, not the rendered text.
        if (start < 0 || start >= end || start > format.length() || end > format.length()) {
            return;
        }
        // 设置Typeface
        spannableString.setSpan(
                new TypefaceSpan(ProductUtils.getFontTtf()), start, end, 33);
        // In the startup guide the link keeps only its typeface and is neither clickable nor
        // recoloured.
        if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(context)) {
            return;
        }
        //事件、颜色的样式
        spannableString.setSpan(clickableSpan, start, end, 33);
        spannableString.setSpan(HwSdkResourceUtil.getColorSpan("textColorLink", context),
                start, end, 33);
    }

    public static boolean hasNullInput(String originText,
            ArrayList<SpanLink> sentenceLinks, Context context) {
        return originText == null || sentenceLinks == null || context == null;
    }
}
