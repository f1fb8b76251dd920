package com.huawei.hag.abilitykit.proguard

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room type converter of a list of ints, stored as a JSON array.
 */
class IntegerListConverter {
    fun listToString(list: List<Int>?): String = Gson().toJson(list ?: emptyList<Int>())

    fun stringToList(value: String?): List<Int> =
        Gson().fromJson<List<Int>>(value, object : TypeToken<List<Int>>() {}.type) ?: ArrayList()
}
