/*
 * A clickable text span. On tap, it first records a go-to-settings event, then opens the system
 * app-details settings screen for this app's package and finishes the hosting screen. It also
 * removes the underline the base span would draw.
 */
package com.huawei.scanner.basicmodule.clickable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.huawei.scanner.basicmodule.permission.GuideUserToSettingPermissionReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

import app.log.Logger

class GotoSettingClickSpanImpl(private var context: Context) : ClickableSpan() {

    companion object {
        private const val TAG = "ClickSpanImpl"
    }

    private fun redirectToAppDetail() {
        Logger.i(TAG, "redirectToAppDetail")
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", BaseAppUtil.getContext().packageName, null)
            component = resolveActivity(context.packageManager)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Right after this call, context is cast to Activity. A non-Activity context therefore
        // throws ClassCastException, and it does so after settings has already been launched.
        context.startActivity(intent)
        (context as Activity).finish()
    }

    override fun onClick(widget: View) {
        GuideUserToSettingPermissionReporter().reportGotoSetting()
        redirectToAppDetail()
    }

    // 去掉下划线
    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link color and underline. Clearing the underline afterwards
        // keeps only the color.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
