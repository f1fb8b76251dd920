package com.huawei.hag.abilitykit.proguard

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room type converter of a list of strings, stored as a JSON array.
 */
class StringListConverter {
    fun listToString(list: List<String>?): String = Gson().toJson(list ?: emptyList<String>())

    fun stringToList(value: String?): List<String> =
        Gson().fromJson<List<String>>(value, object : TypeToken<List<String>>() {}.type) ?: ArrayList()
}
