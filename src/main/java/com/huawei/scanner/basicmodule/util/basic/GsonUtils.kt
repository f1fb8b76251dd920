/*
 * Wraps Gson for parsing and serializing with HTML escaping turned off, and most entry points log
 * and return null instead of throwing. Plain calls share one Gson instance. Calls that exclude
 * fields build a new Gson each time with one of two strategies: CommonExclusionStrategy drops
 * fields marked @Exclude, and ExpressExclusionStrategy drops fields marked @ExpressExclude whose
 * mask contains every requested EXCLUDE_* bit. toLinkedHashMap differs from the others: it returns
 * an empty map instead of null on empty or failing input.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.text.TextUtils
import app.log.Logger
import app.util.StringUtil
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.huawei.scanner.basicmodule.util.business.Exclude
import com.huawei.scanner.basicmodule.util.business.ExpressExclude
import java.lang.reflect.Type

/**
 * 具体的业务相关的解析类不由当前方法实现，当前类只对GSON做最基本的应用做封装，如GSON中的字段排除策略
 */
object GsonUtils {

    private const val TAG = "GsonUtils"

    /**
     * Bit flags: LIST is 1 and DETAIL is 2, so ALL (their or) is 3.
     */
    const val EXCLUDE_LIST = 1
    const val EXCLUDE_DETAIL = 1 shl 1
    const val EXCLUDE_ALL = EXCLUDE_LIST or EXCLUDE_DETAIL

    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    @JvmStatic
    fun <T> fromJson(jsonValue: String?, classOfT: Class<T>?): T? {
        // Both null and "" return null before Gson is reached.
        if (StringUtil.isEmpty(jsonValue)) {
            Logger.error(TAG, "parseGsonValue jsonValue is empty ")
            return null
        }

        // Malformed JSON raises JsonSyntaxException, a subtype of JsonParseException; any other
        // exception is also logged and turned into null.
        return try {
            gson.fromJson(jsonValue, classOfT)
        } catch (e: JsonParseException) {
            Logger.error(TAG, "parseGsonValue JsonParseException")
            null
        } catch (e: Exception) {
            Logger.error(TAG, "parseGsonValue Exception")
            null
        }
    }

    private fun <T : Any> toJsonSecurity(gson: Gson, obj: T?): String? {
        return try {
            // A null obj gives null without calling Gson, and a RuntimeException during
            // serialization also gives null.
            obj?.let { gson.toJson(it) }
        } catch (e: RuntimeException) {
            null
        }
    }

    @JvmStatic
    fun <T> toBean(jsonValue: String?, classOfT: Class<T>?): T? {
        // Behaves like fromJson(String?, Class), except that empty input is not logged and the log
        // messages differ.
        if (TextUtils.isEmpty(jsonValue)) {
            return null
        }
        return try {
            gson.fromJson(jsonValue, classOfT)
        } catch (exception: JsonSyntaxException) {
            Logger.error(TAG, "JsonSyntaxException")
            null
        } catch (exception: Exception) {
            Logger.error(TAG, "Exception")
            null
        }
    }

    @JvmStatic
    fun toJson(`object`: Any?): String? {
        return `object`?.let { toJsonSecurity(gson, it) }
    }

    @JvmStatic
    fun toJsonExcludeExposeFields(`object`: Any?): String? {
        `object` ?: return null
        // A new Gson is built on every call because exclusion strategies are fixed when the
        // builder creates it; unlike toJson(Any?), exceptions from serialization are not caught
        // here.
        return GsonBuilder()
                .disableHtmlEscaping()
                .setExclusionStrategies(CommonExclusionStrategy())
                .create()
                .toJson(`object`)
    }

    /**
     * 将对象转换为 JSON 字符串，并按照指定的排除条件排除指定的字段或类。
     * 业务使用注解 [ExpressExclude] 该注解内部决定
     * @param obj 要转换的对象
     * @param exclusionType 排除条件，该条件由注解 [ExpressExclude] 匹配该参数才执行排除工作
     * @return JSON 字符串，如果对象为 null 则返回 null
     */
    @JvmStatic
    fun toJsonExcludeFields(obj: Any?, exclusionType: Int): String? {
        obj ?: return null
        return GsonBuilder().disableHtmlEscaping().setExclusionStrategies(
            ExpressExclusionStrategy(exclusionType)
        ).create().toJson(obj)
    }

    /**
     * 自定义排除策略来排除指定的字段或类写入json。
     *
     * 使用@ExpressExclude注解标记字段的类应该提供一个排除条件整型变量。
     * 根据字段上面的注解和排除条件，决定是否排除此字段。
     *
     * @param exclusionType 排除条件
     */
    class ExpressExclusionStrategy(private val exclusionType: Int) : ExclusionStrategy {
        override fun shouldSkipField(fieldAttributes: FieldAttributes): Boolean {
            val annotation = fieldAttributes.getAnnotation(ExpressExclude::class.java)
            // Infix `and` binds tighter than `==`. Mask 3 with type 1: 3 and 1 = 1, so the field
            // is skipped. Mask 1 with type 3: 1 and 3 = 1 ≠ 3, so the field is kept. Type 0 skips
            // every annotated field, because x and 0 == 0.
            return annotation != null && annotation.value and exclusionType == exclusionType
        }

        /**
         * Exclusion works per field only; no class is ever skipped as a whole.
         */
        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }
    }

    /**
     * 通用排除策略来排除指定的字段。
     * 使用@Exclude注解标记字段的类应该被该排除策略排除。
     */
    class CommonExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(fieldAttributes: FieldAttributes): Boolean {
            // Any field carrying @Exclude is dropped, whatever its value.
            return fieldAttributes.getAnnotation(Exclude::class.java) != null
        }

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }
    }


    @JvmStatic
    fun toLinkedHashMap(jsonString: String?): LinkedHashMap<String, String>? {
        if (StringUtil.isEmpty(jsonString)) {
            Logger.error(TAG, "fromJsonToMap jsonString is empty ")
            // Empty input and parse failures return an empty LinkedHashMap, which differs from the
            // null returned by the other parse methods.
            return LinkedHashMap()
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
        // LinkedHashMap<String, String> that keeps keys in JSON order; a new default Gson is used
        // here, not the shared instance.
        val mapType = object : TypeToken<LinkedHashMap<String, String>>() {}.type
        return try {
            Gson().fromJson(jsonString, mapType)
        } catch (e: JsonParseException) {
            Logger.error(TAG, "fromJsonToMap JsonParseException")
            LinkedHashMap()
        } catch (e: Exception) {
            Logger.error(TAG, "fromJsonToMap Exception")
            LinkedHashMap()
        }
    }

    @JvmStatic
    fun toJson(`object`: Any?, type: Type?): String? {
        // The explicit Type makes Gson serialize generic values by their declared type; as with
        // toJsonExcludeExposeFields, exceptions are not caught.
        return `object`?.let { gson.toJson(it, type) }
    }

    /**
     * Parses an already-built JsonElement tree, so there is no empty check; any exception becomes
     * null after logging.
     */
    fun <T> fromJson(jsonElement: JsonElement, classOfT: Class<T>?): T? {
        return try {
            gson.fromJson(jsonElement, classOfT)
        } catch (e: JsonParseException) {
            Logger.error(TAG, "parse from json element JsonParseException")
            null
        } catch (e: Exception) {
            Logger.error(TAG, "parse from json element Exception")
            null
        }
    }
}
