/*
 * Converts between JSON text and objects with Gson. Parsing goes through one shared Gson held by
 * GsonHolder, while beanToJson creates a fresh default Gson on each call. fromJsonArray returns an
 * empty list, and jsonToBean returns null, when the input fails to parse.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.json.JsonSanitizer;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON util功能模块。
 */
public class JsonUtil {

    /**
     * json array 转 对象 list
     *
     * @param content json 字符串
     * @param clazz   对象类型
     * @return list
     */
    public static <T> List<T> fromJsonArray(String content, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        JsonArray array = null;
        try {
            // getAsJsonArray throws IllegalStateException when the top level is not an array, such
            // as an object. That exception is caught below and yields an empty list.
            array = new JsonParser().parse(content).getAsJsonArray();
        } catch (JsonSyntaxException e) {
            Logger.error("JsonUtil", "fromJsonArray JsonSyntaxException:" + e.getMessage());
            return list;
        } catch (IllegalStateException e) {
            Logger.error("JsonUtil", "fromJsonArray IllegalStateException:" + e.getMessage());
            return list;
        }
        for (JsonElement json : array) {
            list.add(getGson().fromJson(json, clazz));
        }
        return list;
    }

    /**
     * 获取Gson
     *
     * @return gson
     */
    public static Gson getGson() {
        return GsonHolder.getGson();
    }

    /**
     * json转对象
     *
     * @param jsonStr 字符串
     * @return 对象
     */
    public static <T> T jsonToBean(String jsonStr, Class<T> clazz) {
        T t = null;
        try {
            // JsonSanitizer rewrites JSON-like input into well-formed JSON before Gson reads it.
            jsonStr = JsonSanitizer.sanitize(jsonStr);
            t = getGson().fromJson(jsonStr, clazz);
        } catch (JsonSyntaxException e) {
            Logger.error("JsonUtil", "jsonToBean JsonSyntaxException:" + e.getMessage());
        }
        return t;
    }

    /**
     * Gson单例
     */
    public static class GsonHolder {
        /**
         * Created once, when GsonHolder is first used, and shared by every caller of getGson.
         */
        public static final Gson gson = new Gson();

        public static Gson getGson() {
            return gson;
        }
    }

    /**
     * 对象转json，返回json String
     *
     * @param obj - 对象
     * @return json 的字符串
     */
    public static String beanToJson(Object obj) {
        return (new Gson()).toJson(obj);
    }
}
