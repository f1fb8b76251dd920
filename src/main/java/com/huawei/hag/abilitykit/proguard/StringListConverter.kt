package com.huawei.hag.abilitykit.proguard

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room type converter of a list of strings, stored as a JSON array.
 */
class StringListConverter {
    @TypeConverter
    fun listToString(list: List<String>?): String = Gson().toJson(list ?: emptyList<String>())

    @TypeConverter
    fun stringToList(value: String?): List<String> =
        Gson().fromJson<List<String>>(value, object : TypeToken<List<String>>() {}.type) ?: ArrayList()
}
