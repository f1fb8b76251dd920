package com.huawei.hag.abilitykit.proguard

import com.google.gson.JsonObject

/**
 * The NLP cloud's answer to a short text analysis: the entities it found, as the NLP result JSON
 * ({"ENTITY": {"PHONE_NUMBER": [...], "EMAIL": [...], ...}}).
 */
class NlpCloudResult(private val entityResult: JsonObject?) {
    fun entityResult(): JsonObject? = entityResult

    fun jsonResult(): JsonObject? = entityResult
}
