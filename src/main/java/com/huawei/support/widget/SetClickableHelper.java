/*
 * Static helpers that style parts of a TextView's current text with spans and then install
 * LinkMovementMethod so clickable spans respond to taps. setOneClickableSpan marks the last
 * occurrence of one string with the caller's span and the product font. setStringMedium marks the
 * first occurrence of each listed string with the primary text colour and the same font. Both
 * rebuild a SpannableString from the view's text and set it back even when nothing matched.
 */
package com.huawei.support.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil;
import com.huawei.scanner.basicmodule.util.business.ProductUtils;

import app.log.Logger;

import java.util.ArrayList;

/**
 * 可点击文本辅助类
 *
 */
public class SetClickableHelper {
    private static final String TAG = "SetClickableHelper";

    private SetClickableHelper() {
    }

    /**
     * 修改 TextView 中指定字符的颜色和触发效果
     * 该方法仅处理指定字符串在文本中最后一次出现的位置
     *
     * @param view       修改样式的 TextView
     * @param changeStr  TextView 中需要修改颜色和触发效果的字符串
     * @param clickSpan 定制后的 ClickableSpan
     */
    public static void setOneClickableSpan(TextView view, String changeStr, ClickableSpan clickSpan) {
        if (view == null || changeStr == null) {
            return;
        }
        SpannableString spannable = new SpannableString(view.getText());
        // lastIndexOf gives -1 when the string is absent, which the range check rejects; for text
        // "a b a" and "a", the span covers 4 to 5.
        int fromIndex = spannable.toString().lastIndexOf(changeStr);
        int toIndex = fromIndex + changeStr.length();
        // An empty changeStr makes fromIndex equal toIndex and is rejected by the strict
        // comparison; toIndex <= view.length() keeps the span inside the text.
        if (fromIndex >= 0 && fromIndex < toIndex && toIndex <= view.length()) {
            // With a null span the match still gets the font span and the movement method.
            if (clickSpan != null) {
                spannable.setSpan(clickSpan, fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannable.setSpan(new TypefaceSpan(ProductUtils.getFontTtf()), fromIndex,
                    toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
        setTextViewStyle(view, LinkMovementMethod.getInstance(), false, false, false);
    }


    /**
     * 将指定文字设置为主文本颜色和中粗字体。
     *
     * @param context           调用该方法的上下文
     * @param view              需要修改样式的view
     * @param allString         view中的所有文字描述
     * @param changeStringList 需要加粗显示的文字
     */
    public static void setStringMedium(Context context, TextView view, String allString,
                                       ArrayList<String> changeStringList) {
        if (context == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if (allString == null) {
            return;
        }
        SpannableString spannable = new SpannableString(view.getText());
        int fromIndex;
        int toIndex;
        // changeStringList and its elements must be non-null; an empty list only resets the text
        // and movement method.
        int size = changeStringList.size();
        for (int i = 0; i < size; i++) {
            // Indices are found in allString but applied to the view's text, so both must hold the
            // same characters for a span to land on the intended words; a string listed twice is
            // styled at the same first occurrence twice.
            fromIndex = 0 + allString.indexOf(changeStringList.get(i));
            toIndex = fromIndex + changeStringList.get(i).length();
            if (fromIndex >= 0 && fromIndex < toIndex && toIndex <= view.length()) {
                Logger.logInfo(TAG, "setStringMedium enter setSpan");
                spannable.setSpan(HwSdkResourceUtil.getColorSpan("android.R.attr.textColorPrimary", context),
                        fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new TypefaceSpan(ProductUtils.getFontTtf()),
                        fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(spannable);
        setTextViewStyle(view, LinkMovementMethod.getInstance(), false, false, false);
    }

    private static void setTextViewStyle(TextView view, MovementMethod movementMethod, boolean clickable,
                                         boolean focusable, boolean longclickable) {
        view.setMovementMethod(movementMethod);
    }
}
