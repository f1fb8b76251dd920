package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject

/**
 * Reports the end of a picture translation (scene "static translation done"): its result code (0 for
 * a result), the languages as the reports number them, the mode and the time it took.
 */
object TranslateReporter {
    @JvmStatic
    fun reportResult(result: Int, originalLanguage: Int, targetLanguage: Int, transMode: String, startTime: Long) {
        val json = JSONObject().apply {
            put("result", result)
            put("original_language", originalLanguage)
            put("target_language", targetLanguage)
            put("transmode", transMode)
            put("loadingtime", (System.currentTimeMillis() - startTime).toString())
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.TRANSLATION_RESULT_STATIC_USAGE.id, json)
    }
}
