/*
 * Turns raw NLP result strings into NlpResultBean objects and reads facts out of them.
 * fromNlpResult wraps a string and passes it through markContactCardRequest, which parses it with
 * Gson into NlpDetail and flags the bean when the entity holds names or phone numbers.
 * generateWordSegInfo hands the raw string to a CardFeatureFlags resolved from Koin.
 * extractStandardName walks the same string with org.json to find the first media title. The class
 * keeps no state of its own between calls.
 */
package com.huawei.ixbeto.textdetectmodule.util

import com.huawei.hag.abilitykit.proguard.CardFeatureFlags
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.ixbeto.hitouchcommon.common.nlp.NlpDetail
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * nlp结果转换等工具方法
 *
 */
class NlpDataConverter : KoinComponent {

    /**
     * 联系人/电话识别场景 从nlp结果中提取信息
     * @param nlpResultBean 原始nlp结果
     * @return 处理过后的nlp结果
     */
    fun markContactCardRequest(nlpResultBean: NlpResultBean): NlpResultBean {
        val nlpDetail = GsonUtils.toBean(nlpResultBean.nlpResult, NlpDetail::class.java)
        val entity = nlpDetail?.entity
        // If Gson yields null or there is no entity, the flag is left at whatever value the bean
        // already had, not reset to false.
        if (nlpDetail != null && entity != null) {
            // Names are checked first and numbers only when names are null or empty. Either branch
            // sets the same flag, so the result is "names or numbers": names empty and numbers
            // ["123"] gives true.
            if (!entity.names.isNullOrEmpty()) {
                Logger.i("NlpDataConverter", "nlp result need request contact card")
                nlpResultBean.needRequestContactCard = true
            } else if (!entity.numbers.isNullOrEmpty()) {
                Logger.i("NlpDataConverter", "nlp result need request contact card")
                nlpResultBean.needRequestContactCard = true
            }
        }
        // The flag is written to the passed-in bean before copy() is called, so the caller's
        // object is changed as well as the returned one.
        return nlpResultBean.copy()
    }

    /**
     * 创建NlpResultBean实例
     */
    fun fromNlpResult(nlpResult: String): NlpResultBean {
        return markContactCardRequest(NlpResultBean(nlpResult))
    }

    /**
     * 生成分词信息
     */
    fun generateWordSegInfo(resultBean: NlpResultBean?): CardFeatureFlags {
        val cardFeatureFlags: CardFeatureFlags by inject()
        // With a null bean, setWordSegInfo receives null. The instance is configured in place and
        // returned.
        return cardFeatureFlags.apply { setWordSegInfo(resultBean?.nlpResult) }
    }

    /**
     * 提取视频查找场景关键信息
     *
     * @param nlpResultBean nlp结果
     * @return 关键信息
     */
    fun extractStandardName(nlpResultBean: NlpResultBean): String {
        Logger.i("NlpDataConverter", "nlpResultBean")
        val nlpResultBeanCopy = nlpResultBean.copy()
        try {
            // Malformed JSON throws JSONException, which the catch below turns into an empty
            // result.
            val nlpJsonObject = JSONObject(nlpResultBeanCopy.nlpResult)
            // Categories are tried in a fixed order: VARIETYSHOW, TV, MOVIE, ANIME. The first one
            // with a non-empty array wins, and only its element 0 is read. Example: TV is [] and
            // MOVIE is [{"standardName":"X"}], so the result is "X".
            if (nlpJsonObject.has("ENTITY")) {
                val entityJsonObject = nlpJsonObject.getJSONObject("ENTITY")
                if (entityJsonObject.has("VARIETYSHOW")) {
                    val varietyShowJsonArray = entityJsonObject.getJSONArray("VARIETYSHOW")
                    if (varietyShowJsonArray.length() > 0) {
                        val varietyShowJsonObject = varietyShowJsonArray.getJSONObject(0)
                        // getString throws if element 0 has no standardName. The catch then
                        // returns "" without trying the later categories.
                        return varietyShowJsonObject.getString("standardName")
                    }
                }
                if (entityJsonObject.has("TV")) {
                    val tvJsonArray = entityJsonObject.getJSONArray("TV")
                    if (tvJsonArray.length() > 0) {
                        val tvJsonObject = tvJsonArray.getJSONObject(0)
                        return tvJsonObject.getString("standardName")
                    }
                }
                if (entityJsonObject.has("MOVIE")) {
                    val movieJsonArray = entityJsonObject.getJSONArray("MOVIE")
                    if (movieJsonArray.length() > 0) {
                        val movieJsonObject = movieJsonArray.getJSONObject(0)
                        return movieJsonObject.getString("standardName")
                    }
                }
                if (entityJsonObject.has("ANIME")) {
                    val animeJsonArray = entityJsonObject.getJSONArray("ANIME")
                    if (animeJsonArray.length() > 0) {
                        val animeJsonObject = animeJsonArray.getJSONObject(0)
                        return animeJsonObject.getString("standardName")
                    }
                }
            } else {
                Logger.i("NlpDataConverter", "nlpResultBean did not have ENTITY")
            }
        } catch (ignore: JSONException) {
        }
        // Reached when ENTITY is absent, no category has a non-empty array, or parsing failed.
        return ""
    }
}
