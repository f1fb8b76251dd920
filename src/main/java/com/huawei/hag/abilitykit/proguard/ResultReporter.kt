package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.hitouchcommon.common.reporter.IxbetoLaunchAndExitReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Reports the full-screen translation page: each translation's end (scene "static translation
 * done": result, languages, time taken, source), a look at the original, the languages chosen
 * (changed, or exchanged: switchWay "switch") and the page's exit with the time spent on it.
 */
class ResultReporter : TranslateService, KoinComponent {
    fun reportTranslateSuccess(sourceLanguage: String, targetLanguage: String, costTime: String, startTime: Long, source: String) {
        report(0, "", sourceLanguage, targetLanguage, costTime, source)
    }

    fun reportTranslateFail(errorMessage: String, sourceLanguage: String, targetLanguage: String, costTime: String, startTime: Long) {
        report(1, errorMessage, sourceLanguage, targetLanguage, costTime, "")
    }

    /**
     * The translated picture gave way to the original.
     */
    fun onPanelFail() {
        BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.TRANSLATION_CHECK_ORIGINTEXT.id)
    }

    override fun switchLanguage(originalLanguage: String, targetLanguage: String, switchWay: String) {
        val scene = if (switchWay == "switch") {
            ConstantValue.SceneId.TRANSLATION_EXCHANGE_LANGUAGE
        } else {
            ConstantValue.SceneId.TRANSLATION_CHANGE_LAUGUAGE
        }
        BasicReporterUtil.report(BaseAppUtil.getContext(), scene.id, JSONObject().apply {
            put("original_language", originalLanguage)
            put("target_language", targetLanguage)
        })
    }

    fun reportExit(enterTimeMillis: Long) {
        get<IxbetoLaunchAndExitReporter>().reportExitIxbeto(System.currentTimeMillis() - enterTimeMillis, ConstantValue.FULL_SCREEN_TRANS)
    }

    private fun report(result: Int, message: String, source: String, target: String, costTime: String, sourceKey: String) {
        BasicReporterUtil.report(BaseAppUtil.getContext(), ConstantValue.SceneId.TRANSLATION_RESULT_STATIC_USAGE.id, JSONObject().apply {
            put("result", result)
            put("message", message)
            put("original_language", source)
            put("target_language", target)
            put("transmode", "full_screen")
            put("loadingtime", costTime)
            put("source", sourceKey)
        })
    }
}
