/*
 * Decides whether the HiVision fusion is on by reading two secure settings, but only when the
 * product reports the fusion assistant as supported and enabled.
 */
package com.huawei.scanner.basicmodule.fusion

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import app.log.Logger
import com.huawei.scanner.basicmodule.util.business.ProductUtils

/**
 * 判断融合开关状态的工具类
 */
object FusionSwitchJudgeHelper {

    private const val TAG = "FusionSwitchJudgeHelper"

    /**
     * A null or empty setting returns defaultValue, so a missing key counts as unset.
     */
    private fun getSwitchStatus(key: String, context: Context, defaultValue: String = "false"): String {
        val status = Settings.Secure.getString(context.contentResolver, key)
        return if (!TextUtils.isEmpty(status)) {
            status
        } else {
            defaultValue
        }
    }

    fun getHiVisionFusionSwitchStatus(context: Context): Boolean {
        if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
            // toBoolean is true only for "true", ignoring case; an unset master switch counts as
            // false.
            val totalStatus = getSwitchStatus("fusion_assistant_privacy_on", context).toBoolean()
            val hivisionStatus = getSwitchStatus(
                "fusion_assistant_privacy_hivision", context, "true"
            ).toBoolean()
            // 灵感视觉融合开关
            Logger.info(TAG, "total status is $totalStatus, hivision status is $hivisionStatus")
            // Both switches must be true; master "true" with the HiVision key unset gives true.
            return totalStatus && hivisionStatus
        }
        return false
    }
}
