/*
 * Handles a link to the privacy notice inside text: a click reports a usage event, then opens the
 * span's URL through a view intent, and drawing keeps URLSpan's link look but drops the underline.
 */
package com.huawei.support.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import app.util.ActivityLauncher
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil

/**
 * 隐私政策URL Span
 */
internal class PrivacyPolicyUrlSpan(context: Context?, url: String?) : URLSpan(url) {

    override fun onClick(widget: View) {
        BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.CLICK_COSTUMER_PRIVACY_NOTICE.id)
        val uri = Uri.parse(url)
        val context = widget.context
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The view's context need not be an Activity, and starting an activity from any other
        // context needs a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
        ActivityLauncher.startActivitySafely(context, intent)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        BaseClickableSpan.adjustTextPaint(textPaint)
        // Must come after the super call, which turns the underline on for links.
        textPaint.isUnderlineText = false
    }
}
