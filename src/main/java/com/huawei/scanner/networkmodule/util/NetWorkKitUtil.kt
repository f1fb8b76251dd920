/*
 * Static helpers, callable from Java, that start the Network Kit SDK with a JSON options string
 * and clear its connection data, logging failures instead of throwing them.
 */
package com.huawei.scanner.networkmodule.util

import android.content.Context
import app.log.Logger
import com.huawei.hms.network.NetworkKit
import com.huawei.hms.network.api.advance.AdvanceNetworkKit
import com.huawei.scanner.basicmodule.util.business.ReportHelperUtil
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object NetWorkKitUtil {
    private const val TAG = "NetWorkKitUtil"

    @JvmStatic
    fun init(context: Context) {
        try {
            // The options go to the SDK as a JSON string; a JSONException while building them
            // skips init and is only logged.
            val json = JSONObject().apply {
                put("ha_tag",
                    ReportHelperUtil.getAppTag(context))
                put("remote_config_switch", false)
            }
            // The callback only logs whether init succeeded, so callers get no result back.
            NetworkKit.init(context, object : NetworkKit.Callback() {
                override fun onResult(success: Boolean) {
                    Logger.logInfo(TAG, "networkKit init success: $success")
                }
            }, json.toString())
        } catch (error: JSONException) {
            Logger.error(TAG, "JSONException: init")
        }
    }

    // 清空 Network Kit 的连接数据
    @JvmStatic
    fun clearNetworkKitData() {
        try {
            // An IllegalStateException from this action is logged rather than passed to the
            // caller.
            AdvanceNetworkKit.getInstance().doAction("network.clean.ConnectData")
        } catch (illegalStateException: IllegalStateException) {
            Logger.error(TAG, "fail to clear connect data: $illegalStateException")
        }
    }
}
