package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.log.Logger
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject

/**
 * Reports that the recognition service was left, with the reason the exit broadcast gave
 * ("voice", "camera" or "null").
 */
object ServiceExitHelper {
    private const val TAG = "ServiceExitHelper"

    @JvmStatic
    fun onExit(context: Context, reason: String) {
        Logger.info(TAG, "onExit reason: $reason")
        BasicReporterUtil.reportCommon(context, ConstantValue.SceneId.QUIT_HIVISION.id,
            JSONObject().put("reason", reason))
    }
}
