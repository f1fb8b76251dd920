/*
 * Decides whether a screen may offer schedule creation. It checks that a calendar app is enabled,
 * that the source package or activity matches a whitelist, and that the scene type is allowed for
 * the matching whitelist entry. Whitelists come from a cloud-config list when it is non-empty, and
 * otherwise from a bundled JSON asset that is re-read on every call. Whitelist entries have the
 * form "{package/activity}" and are split by the two parse helpers. isSupportScheduleCreation
 * takes a scene type from its caller. isAllowShowBubble instead detects the scene type from a
 * screenshot bitmap and records it.
 */
package com.huawei.ixbeto.schedulecreation.helper

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.google.gson.Gson
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SceneTypeRecorder
import com.huawei.hag.abilitykit.proguard.ScheduleCreationDetect
import com.huawei.hag.abilitykit.proguard.ScheduleCreationHelper
import com.huawei.hag.abilitykit.proguard.TriggerTypeRecorder
import com.huawei.ixbeto.hitouchcommon.common.util.StreamUtil
import com.huawei.hitouch.schedulecreation.R
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import java.io.File
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ScheduleCreationHelperImpl : ScheduleCreationHelper, KoinComponent {

    /**
     * The two white-list keys name top-level fields of the bundled JSON asset: an array of entries
     * and an object mapping entries to scene names.
     */
    companion object {
        private const val CALENDAR_APP_PACKAGE_NAME = "com.android.calendar"
        private const val CALENDAR_APP_PACKAGE_NAME_HUA_WEI = "com.huawei.calendar"
        private const val KEY_DEFAULT_PACKAGE_NAME_WHITE_LIST = "defaultPackageNameWhitelist"
        private const val KEY_DEFAULT_SCENE_WHITE_LIST = "defaultSceneWhitelist"
        private const val SCENE_WHITE_LIST_FILE_NAME = "schedulecreationwhitelist.json"
        private const val TAG = "ScheduleCreationHelperImpl"
    }

    /**
     * Declaration order matters: an integer scene type is used as an index into values(), so 0 is
     * UNKNOWN and 2 is FLIGHT. Reordering the constants silently changes that mapping.
     */
    enum class SceneTypeEnum(val value: String) {
        UNKNOWN("UNKNOWN"),
        HOTEL("HOTEL"),
        FLIGHT("FLIGHT"),
        TRAIN("TRAIN"),
        MOVIE("MOVIE"),
        FOOD("FOOD"),
        COSMETIC("COSMETIC"),
        SCENIC("SCENIC")
    }

    override fun isSupportScheduleCreation(
        context: Context,
        sourcePackageName: String,
        triggerTopActivityName: String,
        cloudConfigWhiteList: List<String>,
        sceneType: Int
    ): Boolean {
        Logger.debug("ScheduleCreationHelperImpl", "isSupportScheduleCreation, sourcePackageName: " + sourcePackageName + ", triggerTopActivityName: " + triggerTopActivityName)
        // The checks short-circuit in this order, so the asset is only read for the scene check
        // once the calendar and package checks have passed.
        return isCalendarEnable(context) && isSupportPackageName(context, sourcePackageName, triggerTopActivityName, cloudConfigWhiteList) && isSupportScene(context, sourcePackageName, triggerTopActivityName, sceneType)
    }

    override fun deleteOldImage(context: Context) {
        // The image lives in the app's internal files directory under a name from a string
        // resource. File.delete returns false when the file is absent, so nothing is logged then.
        val fileName = context.getString(R.string.schedule_image_file_name) + ".jpg"
        val file = File(context.filesDir, fileName)
        if (file.delete()) {
            Logger.info(TAG, "old image has been deleted")
        }
    }

    // Entries look like "{package/activity}"; returns the part after the slash without the closing brace.
    fun parseActivityName(packageAndActivityName: String): String {
        val parts = Regex("/").split(packageAndActivityName, 0)
        if (parts.size > 1) {
            return parts[1].replace("}", "")
        }
        return ""
    }

    // Returns the part before the slash without the opening brace.
    fun parsePackageName(packageAndActivityName: String): String {
        val parts = Regex("/").split(packageAndActivityName, 0)
        return parts[0].replace("{", "")
    }

    fun getDefaultPackageWhitelist(context: Context): List<String> {
        val whiteArray = ArrayList<String>()
        val content = StreamUtil.FileUtil.getFromAssets(context, SCENE_WHITE_LIST_FILE_NAME)
        // An empty or missing asset yields an empty list rather than an error.
        if (TextUtils.isEmpty(content)) {
            Logger.error(TAG, "content is empty")
            return whiteArray
        }
        try {
            val contentJson = JSONObject(content)
            val jsonArray = contentJson.optJSONArray(KEY_DEFAULT_PACKAGE_NAME_WHITE_LIST)
            if (jsonArray != null) {
                val length = jsonArray.length()
                for (index in 0 until length) {
                    val item: String = jsonArray.getString(index)
                    whiteArray.add(item)
                }
            }
        } catch (e: JSONException) {
            Logger.error(TAG, "getWhiteList JSONException")
            // Clearing drops entries read before the parse error, so the result is either the full
            // array or nothing.
            whiteArray.clear()
        }
        return whiteArray
    }

    fun getDefaultSceneWhitelist(context: Context): Map<String, List<String>> {
        val sceneMap = LinkedHashMap<String, List<String>>()
        val content = StreamUtil.FileUtil.getFromAssets(context, SCENE_WHITE_LIST_FILE_NAME)
        if (TextUtils.isEmpty(content)) {
            Logger.error(TAG, "content is empty")
            return sceneMap
        }
        try {
            val contentJson = JSONObject(content)
            val jsonObject = contentJson.optJSONObject(KEY_DEFAULT_SCENE_WHITE_LIST)
            if (jsonObject != null) {
                // Gson fills a raw Map, so the declared value type List<String> is not checked
                // here. Only the key order and the contains lookups in isSupportScene depend on
                // it.
                val sceneWhiteMap: Map<String, List<String>> = Gson().fromJson(jsonObject.toString(), Map::class.java as Type)
                sceneMap.putAll(sceneWhiteMap)
            }
        } catch (e: JSONException) {
            Logger.error(TAG, "getWhiteList JSONException")
            sceneMap.clear()
        }
        return sceneMap
    }

    // Falls back to the bundled whitelist when the cloud config provides none.
    fun getScheduleCreationWhiteList(context: Context, list: List<String>?): List<String> {
        if (list.isNullOrEmpty()) {
            Logger.info(TAG, "getScheduleCreationWhiteList, cloudConfigWhiteList isNullOrEmpty")
            return getDefaultPackageWhitelist(context)
        }
        Logger.info(TAG, "getScheduleCreationWhiteList, cloudConfigWhiteList is not empty")
        return list
    }

    suspend fun isAllowShowBubble(
        context: Context,
        packageAndActivityName: String,
        bitmap: Bitmap,
        cloudConfigWhiteList: List<String>
    ): Boolean {
        Logger.debug(TAG, "isAllowShowBubble, packageAndActivityName: " + packageAndActivityName)
        TriggerTypeRecorder.setTriggerType("SCREENSHOT")
        // Koin's inject is lazy, so the engine is only resolved when getOrderSceneType runs, after
        // the cheaper checks below have passed.
        val scheduleCreationDetectEngine: ScheduleCreationDetect by inject { parametersOf(context) }
        val packageName = parsePackageName(packageAndActivityName)
        val activityName = parseActivityName(packageAndActivityName)
        // Failing here returns before any detection runs on the bitmap.
        if (!isCalendarEnable(context) || !isSupportPackageName(context, packageName, activityName, cloudConfigWhiteList)) {
            return false
        }
        val autoDetectSceneType = scheduleCreationDetectEngine.getOrderSceneType(bitmap)
        // The detected type is recorded even when the scene check below rejects it.
        SceneTypeRecorder.recordSceneType(autoDetectSceneType)
        // Even a whitelisted UNKNOWN scene, type 0, is refused here. Negative types already fail
        // inside isSupportScene.
        return isSupportScene(context, packageName, activityName, autoDetectSceneType) && autoDetectSceneType != -1 && autoDetectSceneType != 0
    }

    fun isCalendarEnable(context: Context): Boolean {
        val isAndroidCalendarEnable = PackageManagerUtil.isAppEnable(context, CALENDAR_APP_PACKAGE_NAME)
        val isHuaweiCalendarEnable = PackageManagerUtil.isAppEnable(context, CALENDAR_APP_PACKAGE_NAME_HUA_WEI)
        Logger.info(TAG, "isCalendarEnable, isAndroidCalendarEnable: " + isAndroidCalendarEnable + ", isHuaweiCalendarEnable: " + isHuaweiCalendarEnable)
        // Either calendar package being enabled is enough.
        return isAndroidCalendarEnable || isHuaweiCalendarEnable
    }

    fun isMatchWhiteList(packageName: String, activityName: String, whiteListItem: String): Boolean {
        val whiteListPackage = parsePackageName(whiteListItem)
        val whiteListActivity = parseActivityName(whiteListItem)
        // A "*" activity matches on package substring alone. Otherwise only the activity is
        // compared, by substring. For example, "{com.a/.Main}" matches activity
        // "com.b.MainActivity" whatever its package, because ".Main" occurs in it.
        if ((packageName.contains(whiteListPackage, false) && whiteListActivity == "*") || activityName.contains(whiteListActivity, false)) {
            Logger.debug(TAG, "isMatchWhiteList, true")
            return true
        }
        return false
    }

    fun isSupportPackageName(context: Context, packageName: String, activityName: String, list: List<String>?): Boolean {
        // When the cloud list is empty, the asset is parsed again on each call.
        for (whiteItem in getScheduleCreationWhiteList(context, list)) {
            if (isMatchWhiteList(packageName, activityName, whiteItem)) {
                Logger.info(TAG, "isSupportPackageName, isSupportPackageName: true")
                return true
            }
        }
        Logger.info(TAG, "isSupportPackageName, isSupportPackageName: false")
        return false
    }

    fun isSupportScene(context: Context, packageName: String, activityName: String, sceneType: Int): Boolean {
        Logger.info(TAG, "isSupportScene, sceneType: " + sceneType)
        // The scene map is parsed fresh from the asset on every call.
        val sceneWhiteList = getDefaultSceneWhitelist(context)
        // Only the first key that matches, in map order, decides the result. Later matching keys
        // are never consulted.
        for (next in sceneWhiteList.keys) {
            if (isMatchWhiteList(packageName, activityName, next)) {
                val values = SceneTypeEnum.values()
                // This rejects types outside the enum's index range, such as -1 or 8, before
                // values is indexed.
                if (sceneType < 0 || sceneType >= values.size) {
                    Logger.info(TAG, "isSupportScene, sceneType not in indices")
                    return false
                }
                val value = values[sceneType].value
                val sceneList = sceneWhiteList[next]
                // Example: sceneType 1 gives "HOTEL", which must appear in the matched key's list.
                // A key with a null list yields false.
                val isInWhiteList = sceneList?.contains(value) ?: false
                Logger.debug(TAG, "isSupportScene, isInWhiteList: " + isInWhiteList)
                return isInWhiteList
            }
        }
        Logger.info(TAG, "isSupportScene, packageName is not in sceneWhiteList")
        return false
    }
}
