package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.log.Logger
import app.util.FileUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/**
 * Reads a JSON object from the app's assets.
 */
object JsonAssetLoader {
    private const val TAG = "JsonAssetLoader"

    /** The JSON object of the asset [fileName]; null when it is missing or not an object. */
    @JvmStatic
    fun loadJsonObject(context: Context, fileName: String): JsonObject? {
        val text = FileUtil.loadAsset(fileName, context) ?: return null
        return try {
            JsonParser.parseString(text) as? JsonObject
        } catch (e: JsonParseException) {
            Logger.warn(TAG, "asset $fileName is not json")
            null
        }
    }
}
