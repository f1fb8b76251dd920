package com.huawei.hag.abilitykit.proguard

import org.json.JSONException
import org.json.JSONObject

/**
 * One NLP result of the selected text: the NLP service's JSON ("ENTITY" -> type -> entities), and
 * whether the contact card is to be asked for.
 */
data class NlpResultBean(
    val nlpResult: String = "",
    var needRequestContactCard: Boolean = false
) {
    fun isEmpty(): Boolean = nlpResult.isEmpty()

    fun hasContactInfo(): Boolean = needRequestContactCard

    /**
     * The entity types that hold at least one entity, in the order of the JSON.
     */
    fun getCardTypes(): List<String> {
        return try {
            val entity = JSONObject(nlpResult).optJSONObject("ENTITY") ?: return emptyList()
            entity.keys().asSequence().filter { (entity.optJSONArray(it)?.length() ?: 0) > 0 }.toList()
        } catch (e: JSONException) {
            emptyList()
        }
    }

    companion object {
        @JvmStatic
        fun empty(): NlpResultBean = NlpResultBean()
    }
}
