package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.log.Logger
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.io.IOException

/**
 * Reads a JSON object from the app's assets.
 */
object JsonAssetLoader {
    private const val TAG = "JsonAssetLoader"

    /** The JSON object of the asset [fileName]; null when it is missing or not an object. */
    @JvmStatic
    fun loadJsonObject(context: Context, fileName: String): JsonObject? = try {
        context.assets.open(fileName).bufferedReader().use { JsonParser.parseReader(it) as? JsonObject }
    } catch (e: IOException) {
        Logger.warn(TAG, "no asset $fileName")
        null
    } catch (e: JsonParseException) {
        Logger.warn(TAG, "asset $fileName is not json")
        null
    }
}
