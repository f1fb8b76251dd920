package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject

/**
 * Reports the screenshot recommendation switch's changes to analytics.
 */
class ScreenshotDataReporter {
    fun reportSwitchChanged(isOn: Boolean) {
        val param = JSONObject()
        param.put("type", if (isOn) "1" else "0")
        BasicReporterUtil.report(BaseAppUtil.getContext(), EVENT_SWITCH_CHANGED, param)
    }

    companion object {
        private const val EVENT_SWITCH_CHANGED = 1503
    }
}
