/*
 * Static helpers for the ability kit SDK: tagged logcat output, private SharedPreferences string
 * storage, handing callback results to AppContext.execute, and a small dotted-path reader over
 * JSON text. The path reader is layered. getJsonPathObject parses the text and walks the middle
 * segments of a path down to an object. getJsonPathValue and getJsonPathString then read the last
 * segment from that object, as JSON or as quote-stripped text. convertIntentParams builds
 * per-index paths under serviceInfo.contentInfo and packs the pieces it finds into a new JSON
 * string. Every JSON read parses the whole input again, and the methods keep no state between
 * calls.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.abilitykit.dispatch.callback.AbilityInfosCallBack;
import com.huawei.hag.abilitykit.templateconvert.entities.Intent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class AbilityKitUtil {

    /**
     * 打印error日志
     *
     * @param tag 日志tag
     * @param msg 日志信息
     * @return 由Log类定义
     */
    public static int logError(String tag, String msg) {
        // Every tag gets the "AbilityKitSdk_" prefix, so filtering logcat on that prefix shows all
        // four levels from this SDK; the return value is whatever Log reports.
        return Log.e("AbilityKitSdk_" + tag, msg);
    }

    /**
     * 打印info日志
     *
     * @param tag 日志tag
     * @param msg 日志信息
     * @return 由Log类定义
     */
    public static int logInfo(String tag, String msg) {
        return Log.i("AbilityKitSdk_" + tag, msg);
    }

    /**
     * 打印debug日志
     *
     * @param tag 日志tag
     * @param msg 日志信息
     * @return 由Log类定义
     */
    public static int logDebug(String tag, String msg) {
        return Log.d("AbilityKitSdk_" + tag, msg);
    }

    /**
     * 打印warn日志
     *
     * @param tag 日志tag
     * @param msg 日志信息
     * @return 由Log类定义
     */
    public static int logWarn(String tag, String msg) {
        return Log.w("AbilityKitSdk_" + tag, msg);
    }

    /**
     * put preference string
     *
     * @param context     input context
     * @param preFileName preference file name
     * @param key         key
     * @param value       value
     * @return put result
     */
    public static boolean putPreferenceStr(
        Context context, String preFileName, String key, String value) {
        // MODE_PRIVATE keeps the file to this app; the same file name must be passed to
        // getPreferenceStr to read the value back, and buildSpName can derive such a name from a
        // caller package and a suffix.
        SharedPreferences preferences =
            context.getSharedPreferences(preFileName, Context.MODE_PRIVATE);
        if (preferences == null) {
            logError("AbilityKitSpUtil", "preferences is null at storePreferenceStr");
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously and returns false when the write fails, so the boolean
        // reflects persistence, at the cost of blocking the calling thread until the write is
        // done.
        editor.putString(key, value);

        // 同步保存preference到xml
        return editor.commit();
    }

    /**
     * get preference string
     *
     * @param context       input context
     * @param preFileName   preference file name
     * @param key           key
     * @param defaultResult default result
     * @return preference string or default result
     */
    public static String getPreferenceStr(
        Context context, String preFileName, String key, String defaultResult) {
        SharedPreferences preferences =
            context.getSharedPreferences(preFileName, Context.MODE_PRIVATE);
        if (preferences == null) {
            logError("AbilityKitSpUtil", "preferences is null at getPreferenceStr");
            return defaultResult;
        }
        // A missing key yields defaultResult just as the null-preferences branch does, so callers
        // cannot tell those two cases apart.
        return preferences.getString(key, defaultResult);
    }

    /**
     * buildSpName
     *
     * @param callerPkgName callerPkgName
     * @param spSuffix spSuffix
     * @return spName
     */
    public static String buildSpName(String callerPkgName, String spSuffix) {
        // Both parts must be non-empty, otherwise "" is returned as the no-name result; for
        // example "com.a.b" and "_cfg" give "com.a.b_cfg".
        if (TextUtils.isEmpty(callerPkgName) || TextUtils.isEmpty(spSuffix)) {
            logError("AbilityKitSpUtil", "callerPkgName or spSuffix is empty");
            return "";
        }
        return callerPkgName + spSuffix;
    }

    /**
     * notifyCallback
     *
     * @param callBack callBack
     * @param isSuccess isSuccess
     * @param code code
     * @param errMsg errMsg
     * @param result result
     */
    public static void notifyCallback(
        AbilityInfosCallBack callBack,
        boolean isSuccess,
        int code,
        String errMsg,
        String result) {
        // The callback runs inside the task given to AppContext.execute rather than directly here,
        // so its thread and timing depend on that method. Exactly one of the two calls is made:
        // result goes only to onSuccess, errMsg only to onFailed.
        AppContext.execute(
            () -> {
                if (isSuccess) {
                    callBack.onSuccess(code, result);
                } else {
                    callBack.onFailed(code, errMsg);
                }
            });
    }

    /**
     * 通过json对象目标路径获取json对象对应路径中的值
     *
     * @param jsonContent json字符串
     * @param targetPath json字符串目标路径
     * @return json 值
     */
    public static Optional<String> getJsonPathValue(String jsonContent, String targetPath) {
        // Java's split drops trailing empty strings, so "P.a.b." and "P.a.b" give the same segment
        // list.
        List<String> pathInfoList = Arrays.asList(targetPath.split("\\."));
        // This call only checks that parsing and the walk succeed; the object is fetched again
        // below, so the text is parsed twice.
        if (!getJsonPathObject(jsonContent, targetPath).isPresent()) {
            logError("ConvertUtil", "Json Object from targetPath is not exist");
            return Optional.empty();
        }
        JsonObject jsonObject;

        // 直接获取targetPath对应的值，即解析到target值对应的json对象的最后一个元素即可
        Optional<JsonObject> element = getJsonPathObject(jsonContent, targetPath);
        jsonObject = element.orElse(new JsonObject());
        // The last segment is the key read from the object the walk reached, e.g. "P.info.name"
        // walks to info and then reads name; a one-segment path such as "P" does no walk and reads
        // key P from the root.
        String key = pathInfoList.get(pathInfoList.size() - 1);
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null) {
            logError("ConvertUtil", "jsonElement from parsingJsonPath is null");
            return Optional.empty();
        }
        // Gson serializes the element back to JSON, so a string value keeps its quotes ("abc"
        // becomes "\"abc\"") and an object comes back as JSON text.
        return Optional.ofNullable(new Gson().toJson(jsonElement));
    }

    /**
     * 通过json对象目标路径获取json对象对应路径中的值
     *
     * @param jsonContent json字符串
     * @param targetPath json字符串目标路径
     * @return json 值
     */
    public static Optional<String> getJsonPathString(String jsonContent, String targetPath) {
        List<String> pathInfoList = Arrays.asList(targetPath.split("\\."));
        if (!getJsonPathObject(jsonContent, targetPath).isPresent()) {
            logError("ConvertUtil", "Json Object from targetPath is not exist");
            return Optional.empty();
        }
        JsonObject jsonObject;

        // 直接获取targetPath对应的值，即解析到target值对应的json对象的最后一个元素即可
        Optional<JsonObject> element = getJsonPathObject(jsonContent, targetPath);
        jsonObject = element.orElse(new JsonObject());
        String key = pathInfoList.get(pathInfoList.size() - 1);
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null) {
            logError("ConvertUtil", "jsonElement from parsingJsonPath is null");
            return Optional.empty();
        }
        // Unlike getJsonPathValue, every double quote in the element's JSON text is removed: the
        // string "abc" returns abc, and an object {"k":"v"} returns {k:v}, which is no longer
        // JSON.
        return Optional.of(jsonElement.toString().replaceAll("\"", ""));
    }

    /**
     * 按照路径匹配并提取出json对象路径对应的值
     *
     * @param jsonContent json字符串
     * @param targetPath json字符串目标路径
     * @return json value
     */
    public static Optional<JsonObject> getJsonPathObject(String jsonContent, String targetPath) {
        logDebug("ConvertUtil", "getJsonPathObject: start");

        JsonObject jsonObject;
        try {
            // Only a syntax error is caught here, so the text must parse to a JSON object.
            jsonObject = JsonParser.parseString(jsonContent).getAsJsonObject();
        } catch (JsonSyntaxException e) {
            logError("ConvertUtil", "getJsonPathObject JsonSyntaxException");
            jsonObject = null;
        }

        if (jsonObject == null) {
            logError("ConvertUtil", "getJsonPathObject jsonObject is null");
            return Optional.empty();
        }

        List<String> pathInfoList = Arrays.asList(targetPath.split("\\."));
        // A path made only of dots splits to an empty list, and the root object is then returned
        // as is.
        if (pathInfoList == null || pathInfoList.size() == 0) {
            logError(
                "ConvertUtil", "getJsonPathObject pathInfoList is null");
            return Optional.ofNullable(jsonObject);
        }

        // 路径首个节点为前缀，最后一个节点为目标key，因此只逐级解析中间节点
        for (int index = 1; index < pathInfoList.size() - 1; index++) {
            // For "P.a.b[0].c.k" the walk visits a, b[0] and c, each successful step replacing
            // jsonObject with the child object it found.
            logDebug("ConvertUtil", "getJsonPathObject for start");
            String pathInfo = pathInfoList.get(index);
            // Empty segments, as in "P..a.k", are skipped and the walk stays where it is.
            if (pathInfo == null || pathInfo.length() == 0) {
                logError(
                    "ConvertUtil", "getJsonPathObject pathInfo is null or length is 0");
                continue;
            }
            // Each step reports through result: code "0" with the child object under value; "1"
            // when a value has the wrong type or the index is out of range, which aborts the whole
            // walk; and "2" when something is missing, which keeps jsonObject and moves to the
            // next segment.
            Map<String, Object> result = new HashMap<>();
            if (pathInfo.contains("[")) {
                try {
                    // 通过计算pathInfo的长度直接获得array的key值（eg. name）, 去除末尾的[n]
                    int endIndex = pathInfo.length() - 3;
                    // endIndex assumes a one-digit index written as "[n]" at the end:
                    // "contentInfo[2]" has length 14, so endIndex 11 keeps "contentInfo"; a bare
                    // "[0]" gives 0 and counts as missing.
                    if (endIndex <= 0) {
                        logError("ConvertUtil",
                            "notContainsLeftBracketsTask endIndex <= 0");
                        result.put("code", "2");
                    } else {
                        String extractedValue = pathInfo.substring(0, endIndex);
                        JsonElement jsonElement = jsonObject.get(extractedValue);
                        if (jsonElement == null) {
                            logError("ConvertUtil",
                                "notContainsLeftBracketsTask jsonArrayElement is null");
                            result.put("code", "2");
                        } else {
                            // getAsJsonArray throws IllegalStateException when the value is not an
                            // array, which is caught below as code "1".
                            JsonArray jsonArray = jsonElement.getAsJsonArray();

                            if (jsonArray == null) {
                                logError("ConvertUtil",
                                    "notContainsLeftBracketsTask jsonArray is null");
                                result.put("code", "2");
                            } else {
                                // 获取[]内的单个数字作为数组下标, 超出长度会抛出异常
                                int arrayIndex =
                                    Character.getNumericValue(pathInfo.charAt(pathInfo.indexOf("[") + 1));
                                JsonElement jsonObjectElement = jsonArray.get(arrayIndex);
                                if (jsonObjectElement == null) {
                                    logError("ConvertUtil",
                                        "notContainsLeftBracketsTask jsonObjectElement is null");
                                    result.put("code", "2");
                                } else {
                                    // An array element that is not an object, such as a number,
                                    // makes getAsJsonObject throw and also ends the walk with
                                    // empty.
                                    JsonObject obj = jsonObjectElement.getAsJsonObject();
                                    result.put("code", "0");
                                    result.put("value", obj);
                                }
                            }
                        }
                    }
                } catch (IllegalStateException | IndexOutOfBoundsException e) {
                    logError("ConvertUtil",
                        "notContainsLeftBracketsTask IllegalStateException");
                    result.put("code", "1");
                }
            } else {
                try {
                    JsonElement jsonElement = jsonObject.get(pathInfo);
                    if (jsonElement == null) {
                        logError("ConvertUtil",
                            "containsLeftBracketsTask jsonElement is null");
                        result.put("code", "2");
                    } else {
                        // A plain segment must name an object; an array or primitive there throws
                        // IllegalStateException and the method returns empty.
                        JsonObject obj = jsonElement.getAsJsonObject();
                        result.put("code", "0");
                        result.put("value", obj);
                    }
                } catch (IllegalStateException e) {
                    logError("ConvertUtil",
                        "containsLeftBracketsTask IllegalStateException");
                    result.put("code", "1");
                }
            }
            String taskCode = String.valueOf(result.get("code"));
            logDebug("ConvertUtil", "getJsonPathObject taskCode is " + taskCode);
            if (taskCode.equals("1")) {
                return Optional.empty();
            }
            // For code "2" the walk stays at the current object, so later segments are looked up
            // one level higher: with "P.x.y.k" and no x in the root, y is read from the root
            // itself.
            if (!taskCode.equals("2")) {
                jsonObject = (JsonObject) (result.get("value"));
            }
        }

        logDebug("ConvertUtil", "getJsonPathObject: end");
        // The result is the object reached by the last successful step, or the root if none
        // succeeded; it never holds the final key's value itself.
        return Optional.ofNullable(jsonObject);
    }

    /**
     * 转换IntentParams对应的json路径，返回对应路径中的值
     *
     * @param jsonObject json字符串
     * @param targetPath json字符串目标路径
     * @param index index
     * @return IntentParams参数值
     */
    public static Optional<String> convertIntentParams(
        String jsonObject, String targetPath, int index) {
        // Both arguments must be non-null; empty strings return empty without any parsing.
        if (jsonObject.isEmpty()) {
            logError("ConvertUtil", "jsonObject is empty");
            return Optional.empty();
        }
        if (targetPath.isEmpty()) {
            logError("ConvertUtil", "targetPath is empty");
            return Optional.empty();
        }
        // Three fixed targetPath values select composite results built from the contentInfo entry
        // at index; any other path is read directly.
        if ("P.intentTargetInfo".equals(targetPath)) {
            // The index becomes the single digit put into "[*]"; forDigit gives a digit only for 0
            // to 9, and for any other value it returns the null character, whose numeric value -1
            // makes the array step in getJsonPathObject return empty.
            char chr = Character.forDigit(index, 10);
            String urlPathInfo = "P.serviceInfo.contentInfo[*].intentTargetInfo.faParams.";
            urlPathInfo = new String(urlPathInfo).replace('*', chr);

            // This branch is all-or-nothing: the faParams parent and the bundleName, moduleName
            // and abilityName values must all be found, or it returns empty. The trailing dot is
            // dropped by split, so the walk ends at the intentTargetInfo object holding faParams.
            if (!getJsonPathObject(jsonObject, urlPathInfo).isPresent()) {
                logError("ConvertUtil", "url param path is empty");
                return Optional.empty();
            }

            String packageNamePath = "P.serviceInfo.contentInfo[*].intentTargetInfo.faInfo.bundleName";
            packageNamePath = new String(packageNamePath).replace('*', chr);
            if (!getJsonPathValue(jsonObject, packageNamePath).isPresent()) {
                logError("ConvertUtil", "packageName is empty");
                return Optional.empty();
            }

            String moduleNamePath = "P.serviceInfo.contentInfo[*].intentTargetInfo.faInfo.moduleName";
            moduleNamePath = new String(moduleNamePath).replace('*', chr);
            if (!getJsonPathValue(jsonObject, moduleNamePath).isPresent()) {
                logError("ConvertUtil", "moduleName is empty");
                return Optional.empty();
            }

            String serviceNamePath = "P.serviceInfo.contentInfo[*].intentTargetInfo.faInfo.abilityName";
            serviceNamePath = new String(serviceNamePath).replace('*', chr);
            if (!getJsonPathValue(jsonObject, serviceNamePath).isPresent()) {
                logError("ConvertUtil", "abilityName is empty");
                return Optional.empty();
            }

            JsonObject parentJsonElement =
                getJsonPathObject(jsonObject, urlPathInfo).orElse(new JsonObject());
            JsonElement jsonElement = parentJsonElement.get("faParams");
            if (jsonElement == null) {
                logError("ConvertUtil", "jsonElement is empty");
                return Optional.empty();
            }

            JsonObject jsonElementObject = new JsonObject();
            // addProperty stores each piece as a string, so faParams appears as escaped JSON text,
            // and bundleName and abilityName are renamed; e.g. faParams {"a":1} and bundleName "x"
            // give {"faParams":"{\"a\":1}","packageName":"x",...}.
            jsonElementObject.addProperty("faParams", new Gson().toJson(jsonElement));
            jsonElementObject.addProperty(
                "packageName", getJsonPathString(jsonObject, packageNamePath).orElse(""));
            jsonElementObject.addProperty(
                "moduleName", getJsonPathString(jsonObject, moduleNamePath).orElse(""));
            jsonElementObject.addProperty(
                "serviceName", getJsonPathString(jsonObject, serviceNamePath).orElse(""));
            return Optional.of(jsonElementObject.toString());
        } else if ("P.intentTargetInfo.deeplink".equals(targetPath)) {
            // Every deeplink field is optional and only the ones found are added, so the result
            // can be "{}" but is never an empty Optional.
            char chr = Character.forDigit(index, 10);
            JsonObject jsonElementObject = new JsonObject();

            String deepLinkUrlPath = "P.serviceInfo.contentInfo[*].intentTargetInfo.deeplink.url";
            deepLinkUrlPath = new String(deepLinkUrlPath).replace('*', chr);
            if (getJsonPathValue(jsonObject, deepLinkUrlPath).isPresent()) {
                jsonElementObject.addProperty(
                    "url", getJsonPathString(jsonObject, deepLinkUrlPath).orElse(""));
            }

            String deepLinkIntentInfoPath = "P.serviceInfo.contentInfo[*].intentTargetInfo.deeplink.intentInfo.";
            deepLinkIntentInfoPath = new String(deepLinkIntentInfoPath).replace('*', chr);
            if (getJsonPathObject(jsonObject, deepLinkIntentInfoPath).isPresent()) {
                // As with faParams above, intentInfo is stored as a JSON string, not as a nested
                // object.
                JsonObject parentJsonElement = getJsonPathObject(jsonObject, deepLinkIntentInfoPath)
                    .orElse(new JsonObject());
                JsonElement jsonElement = parentJsonElement.get("intentInfo");
                if (jsonElement != null) {
                    jsonElementObject.addProperty("intentInfo", new Gson().toJson(jsonElement));
                }
            }

            String appPackagePath = "P.serviceInfo.contentInfo[*].intentTargetInfo.deeplink.appPackage";
            appPackagePath = new String(appPackagePath).replace('*', chr);
            if (getJsonPathValue(jsonObject, appPackagePath).isPresent()) {
                jsonElementObject.addProperty(
                    "appPackage", getJsonPathString(jsonObject, appPackagePath).orElse(""));
            }
            return Optional.of(jsonElementObject.toString());
        } else if ("P.intentTargetInfo.androidAppIntent".equals(targetPath)) {
            char chr = Character.forDigit(index, 10);
            // Same pattern as the deeplink branch, with intentExtra and intentAction in place of
            // url, each added only when found.
            JsonObject jsonElementObject = new JsonObject();

            String appPackagePath = "P.serviceInfo.contentInfo[*].intentTargetInfo.androidAppIntent.appPackage";
            appPackagePath = new String(appPackagePath).replace('*', chr);
            if (getJsonPathValue(jsonObject, appPackagePath).isPresent()) {
                jsonElementObject.addProperty(
                    "appPackage", getJsonPathString(jsonObject, appPackagePath).orElse(""));
            }

            String intentExtraPath = "P.serviceInfo.contentInfo[*].intentTargetInfo.androidAppIntent.intentExtra";
            intentExtraPath = new String(intentExtraPath).replace('*', chr);
            // intentExtra goes through getJsonPathString, so an object value loses its quotes,
            // while intentInfo below keeps its JSON quoting through Gson.
            if (getJsonPathValue(jsonObject, intentExtraPath).isPresent()) {
                jsonElementObject.addProperty(
                    "intentExtra", getJsonPathString(jsonObject, intentExtraPath).orElse(""));
            }

            String intentInfoPath = "P.serviceInfo.contentInfo[*].intentTargetInfo.androidAppIntent.intentInfo.";
            intentInfoPath = new String(intentInfoPath).replace('*', chr);
            if (getJsonPathObject(jsonObject, intentInfoPath).isPresent()) {
                JsonObject parentJsonElement = getJsonPathObject(jsonObject, intentInfoPath)
                    .orElse(new JsonObject());
                JsonElement jsonElement = parentJsonElement.get("intentInfo");
                if (jsonElement != null) {
                    jsonElementObject.addProperty("intentInfo", new Gson().toJson(jsonElement));
                }
            }

            String intentActionPath = "P.serviceInfo.contentInfo[*].intentTargetInfo.androidAppIntent.intentAction";
            intentActionPath = new String(intentActionPath).replace('*', chr);
            if (getJsonPathValue(jsonObject, intentActionPath).isPresent()) {
                jsonElementObject.addProperty(
                    "intentAction", getJsonPathString(jsonObject, intentActionPath).orElse(""));
            }
            return Optional.of(jsonElementObject.toString());
        } else {
            // Other paths return the raw JSON of the value, quotes included for strings, and index
            // is not used.
            return getJsonPathValue(jsonObject, targetPath);
        }
    }

    /**
     * 映射游戏能力包名
     *
     * @param intent 意图
     * @param packageName 包名
     * @return 包名
     */
    public static String mapPackageName(Intent intent, String packageName) {
        // Only the pairing of service intent name "PlayGame" with that exact package swaps in a
        // fixed replacement package; a null service info, another intent name or another package
        // returns packageName unchanged.
        if (intent.getServiceInfo() != null
            && TextUtils.equals(intent.getServiceInfo().getIntentName(), "PlayGame")
            && TextUtils.equals(packageName, "com.huawei.fastapp")) {
            return "com.petal.litegames";
        }
        return packageName;
    }
}
