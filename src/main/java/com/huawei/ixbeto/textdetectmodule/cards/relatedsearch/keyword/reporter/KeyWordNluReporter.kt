/*
 * Sends keyword-related analytics events through BasicReporterUtil as JSON payloads under event
 * ids 11, 12 and 13. The keyword methods combine the trigger package name from the injected
 * startup info, a search mode read from shared preferences, the keyword, a caller-supplied source
 * label and the current session id. The source-type method sends only the type and session id.
 */
package com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.keyword.reporter

import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class KeyWordNluReporter: KoinComponent {
    private val service: IxbeToStartupInfo by inject()
    private fun getSearchMode(): String {
        // A stored value of 0, which is also the default when the key is missing, gives
        // "full-screen"; any other value gives "area".
        val searchMode = if (DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext())
                .getPrefInt("text_advance_setting", 0) == 0) {
            "full-screen"
        } else {
            "area"
        }
        return searchMode
    }

    fun reportKeyWords(keyWords: List<String>?, sourceType: String){
        val textTranslatePkgName = service.triggerPackageName
        val searchMode = getSearchMode()
        // A null list sends nothing. Each keyword, duplicates included, becomes its own event 11,
        // and all of them share the package and mode read once above.
        keyWords?.forEach{ item ->
            BasicReporterUtil.report(BaseAppUtil.getContext(),
                11,
                org.json.JSONObject().apply{
                    put("package", textTranslatePkgName)
                    put("type", searchMode)
                    put("word", item)
                    put("source", sourceType)
                    put("sessionID", TraceManager.getSessionId())
                })
        }
    }

    fun reportSourceType(type: String) {
        BasicReporterUtil.report(BaseAppUtil.getContext(),
            13,
            org.json.JSONObject().apply {
                put("type", type)
                put("sessionID", TraceManager.getSessionId())
            })
    }

    /**
     * Builds the same payload as reportKeyWords, but sends one event with id 12 for a single
     * keyword.
     */
    fun reportKeyWord(keyWord: String, sourceType: String) {
        val textTranslatePkgName = service.triggerPackageName
        val searchMode = getSearchMode()
        BasicReporterUtil.report(BaseAppUtil.getContext(),
            12,
            org.json.JSONObject().apply{
                put("package", textTranslatePkgName)
                put("type", searchMode)
                put("word", keyWord)
                put("source", sourceType)
                put("sessionID", TraceManager.getSessionId())
            })
    }
}
