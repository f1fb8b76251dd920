/*
 * Reads JSON text from asset files and pulls values out of it, caching the raw text per file name
 * in valueCache so later calls skip reading the asset. getJsonArrayValue and getValue share that
 * cache. getJsonObject parses the text into a Gson JsonObject, while getValue parses it again with
 * org.json on every call.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取json数据文件工具类。
 */
public class JsonValueFetchUtil {
    /**
     * Keyed by asset file name and holding the raw file text. Entries are only added, never
     * removed, and empty text is not stored, so an empty asset is read again on each call.
     */
    public static Map<String, String> valueCache = new HashMap<>(4);

    /**
     * 从json文件中获取json对象。
     *
     * @param context
     * @param fileName
     */
    public static JsonObject getJsonObject(Context context, String fileName) {
        JsonObject jsonObject = null;
        String value = getJsonArrayValue(context, fileName);
        if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            // The text must be a JSON object at its top level for this conversion.
            jsonObject = gson.fromJson(value, JsonObject.class);
        }
        return jsonObject;
    }

    /**
     * 获取json arry值。
     *
     * @param context
     * @param fileName
     */
    public static String getJsonArrayValue(Context context, String fileName) {
        Logger.logInfo("JsonValueFetchUtil", "get jsonArrayValue start");
        String value = null;
        // A null context or an empty name returns null, whereas getValue returns an empty string
        // in the same case.
        if (context == null || TextUtils.isEmpty(fileName)) {
            return value;
        }
        value = valueCache.get(fileName);
        if (TextUtils.isEmpty(value)) {
            value = FileUtil.loadAsset(fileName, context);
            if (TextUtils.isEmpty(value)) {
                Logger.error("JsonValueFetchUtil", "get jsonArray from file error");
                return null;
            } else {
                valueCache.put(fileName, value);
            }
        }
        return value;
    }

    /**
     * 根据key获取value
     *
     * @param fileName asset路径（文件名）
     * @param key      json数据里面的key
     */
    public static String getValue(Context context, String fileName, String key) {
        Logger.logInfo("JsonValueFetchUtil", "getValue start");
        String value = "";
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            return value;
        }
        String json = valueCache.get(fileName);
        if (TextUtils.isEmpty(json)) {
            json = FileUtil.loadAsset(fileName, context);
            if (TextUtils.isEmpty(json)) {
                Logger.error("JsonValueFetchUtil", "get json from file error");
                return "";
            } else {
                valueCache.put(fileName, json);
            }
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
            // getString throws JSONException for a missing key; it is caught, so the result stays
            // the empty string.
            value = jsonObj.getString(key);
        } catch (JSONException e) {
            Logger.error("JsonValueFetchUtil", "get value error: " + e.getMessage());
        }
        Logger.logInfo("JsonValueFetchUtil", "getValue end");
        return value;
    }
}
