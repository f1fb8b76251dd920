/*
 * Builds a small JSON maintenance record about a received message and hands it to the basic
 * reporter. The record holds the OS ROM version, the installed version names of this app and two
 * hard-coded packages, the caller's message type, and whether the message text is empty. The
 * Android Context is injected lazily through Koin, so Koin must already provide a Context before
 * the first report is made.
 */
package com.huawei.ixbeto.hiactionability.action.service

import android.content.Context
import android.text.TextUtils
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * maintenance report for HiAction messages
 */
class HiActionReporter : KoinComponent {
    /**
     * Resolved on the first read of context, not when the reporter is constructed.
     */
    private val contextLazy: Lazy<Context> = inject<Context>()

    val context: Context
        get() = contextLazy.value

    /**
     * reportMessage
     */
    fun reportMessage(messageType: Int, message: String) {
        val romVersion: String = OsInfoUtil.getRomVersion()
        val hiboardVersion: String =
            PackageManagerUtil.getAppVersionName(context, "com.huawei.intelligent")
        val ixbetoVersion: String =
            PackageManagerUtil.getAppVersionName(context, context.packageName)
        val hiactionVersion: String =
            PackageManagerUtil.getAppVersionName(context, "com.huawei.hiaction")
        // Only the emptiness flag is recorded; the message text itself is never put into the JSON.
        val transDataStatus: Boolean = TextUtils.isEmpty(message)
        val json = JSONObject()
        json.put("romVersion", romVersion)
        json.put("hiboardVersion", hiboardVersion)
        json.put("ixbetoVersion", ixbetoVersion)
        json.put("hiactionVersion", hiactionVersion)
        json.put("messageType", messageType)
        json.put("messageEmpty", transDataStatus)
        Logger.info(TAG, "report json:$json")
        BasicReporterUtil.report(context, 800, json)
    }

    companion object {
        private const val TAG = "HiActionReporter"
    }
}
