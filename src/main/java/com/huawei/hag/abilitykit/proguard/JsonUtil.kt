package com.huawei.hag.abilitykit.proguard

import com.google.gson.JsonParseException
import app.util.JsonUtil as GsonJson

/**
 * JSON of beans through the app's one Gson.
 */
object JsonUtil {
    @JvmStatic
    fun toJson(any: Any?): String = GsonJson.getGson().toJson(any)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = try {
        GsonJson.getGson().fromJson(json, clazz)
    } catch (e: JsonParseException) {
        null
    }

    @JvmStatic
    fun <T> fromJsonList(json: String, clazz: Class<T>): List<T> = GsonJson.fromJsonArray(json, clazz)
}
