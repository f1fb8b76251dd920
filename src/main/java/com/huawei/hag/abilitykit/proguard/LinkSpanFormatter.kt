package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.text.util.Linkify

/**
 * Puts an item's text in place of each of its placeholders in the terms text.
 */
class LinkSpanFormatter {
    fun format(builder: SpannableStringBuilder, item: PrivacyLinkItem, activity: Activity) {
        var start = builder.indexOf(item.key)
        while (start >= 0) {
            builder.replace(start, start + item.key.length, item.content)
            if (item.underLine) {
                builder.setSpan(UnderlineSpan(), start, start + item.content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            start = builder.indexOf(item.key, start + item.content.length)
        }
        if (item.clickable && item.handLink) {
            Linkify.addLinks(builder, Linkify.WEB_URLS)
        }
    }
}
