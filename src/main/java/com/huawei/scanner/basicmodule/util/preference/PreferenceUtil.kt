/*
 * Gives static, Java-callable access to a Koin-injected ApplicationMainStorage for typed key/value
 * reads and writes, and builds the privacy-statement consent logic on top of them. Agreeing or
 * refusing writes a set of version, time and device-ID keys chosen by region, then appends a yes
 * or no entry to a comma-separated history capped at 30 entries, removing the legacy disclaimer
 * keys first if they are still present. isDisclaimerConfirmed compares the stored disclaimer
 * version with the Chinese-region version string, unless the fusion assistant is enabled, in which
 * case the fusion switch and the fusion privacy version decide. Lists are stored as Gson JSON
 * array strings. Because the storage is injected lazily, Koin must be started before the first
 * call to any method here.
 */
package com.huawei.scanner.basicmodule.util.preference

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.huawei.scanner.basicmodule.fusion.FusionSwitchJudgeHelper
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.storage.concrete.ApplicationMainStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.TranslateGoodLocalStorage

import app.log.Logger
import app.util.SecureSettingsUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 持久化存储工具类
 */
object PreferenceUtil : KoinComponent {
    private const val TAG = "PreferenceUtil"

    /**
     * 最新版本声明
     */
    private const val DISCLAIMER_CONFIRMED_VERSION_KEY = "disclaimer_confirmed_new"

    /**
     * 版本号_取消
     */
    private const val DISCLAIMER_CANCEL_VERSION_KEY = "disclaimer_cancel_version"

    /**
     * agree time
     */
    private const val IMPROVEMENT_TIME_KEY = "improvement_config_time"

    /**
     * cancel time
     */
    private const val IMPROVEMENT_CANCEL_TIME_KEY = "improvement_cancel_time"

    /**
     * agree version
     */
    private const val IMPROVEMENT_VERSION_KEY = "improvement_config_version"

    /**
     * cancel version
     */
    private const val IMPROVEMENT_CANCEL_VERSION_KEY = "improvement_cancel_version"

    /**
     * 是否设置阅读过隐私声明的key
     */
    private const val FIRST_PERSONAL_INFORMATION_KEY = "first_personal_information_protection_version"

    /**
     * 是否确认阅读过隐私声明的key
     */
    private const val DISCLAIMER_ALREADY_AGREE_KEY = "checkbox_preference"

    /**
     * 记录正文区翻译条款确认的key
     */
    private const val EINK_TRANSLATE_CONFIRMED_KEY = "translate_confirmed"

    /**
     * 正文区翻译条款已确认时记录的值
     */
    private const val EINK_TRANSLATE_CONFIRMED_VALUE_CHINESE = "20211208"

    /**
     * 取消确认正文区翻译条款时记录的值
     */
    private const val EINK_TRANSLATE_CONFIRMED_VALUE_GLOBAL = ""

    /**
     * 记录设备uuid的key
     */
    private const val DEVICE_UUID_KEY = "deviceUuid"

    /**
     * UUID默认值
     */
    private const val UUID_DEFAULT_VALUE = ""

    /**
     * 中国区使用的协议版本
     */
    private const val VERSION_2021_USED_VALUE = "2021.12.07"

    /**
     * 非中国区使用的协议版本
     */
    private const val VERSION_2019_USED_VALUE = "20191203"

    /**
     * 记录同意或拒绝声明的key
     * 格式：yes/no(是否同意)_yyyyMMddHHmmss(操作时间)_协议版本_应用版本号
     */
    private const val DISCLAIMER_OPERATION_HISTORY_KEY = "disclaimer_operation_history"

    /**
     * 记录已同意的融合隐私协议版本的key
     */
    private const val FUSION_PRIVACY_VERSION_KEY = "fusion_privacy_update_version"

    /**
     * Default used when no fusion privacy version was stored; it never equals
     * FUSION_PRIVACY_VERSION, so a missing key falls through to the secure-settings check.
     */
    private const val DEFAULT_VALUE = -1

    /**
     * 融合协议生效的版本号
     */
    private const val FUSION_PRIVACY_VERSION = 10

    private const val FIRST_INDEX = 0

    /**
     * Separator placed between the key and the value in the debug log lines of the read and write
     * helpers.
     */
    private const val LOG_VALUE_STRING = ",value:"

    /**
     * Resolved from Koin on first access; every read, write, removal and existence check in this
     * object goes through this one storage.
     */
    private val localStorage: ApplicationMainStorage by inject()

    /**
     * Uses disclaimer_confirmed_agree as a marker. Once that key has been removed, the method
     * returns at once, so the cleanup runs only while the marker is still stored. Any other legacy
     * keys that exist without the marker are left in place.
     */
    private fun removeOldPrivacyField() {
        if (!isContainKey("disclaimer_confirmed_agree")) {
            return
        }
        // 清除存储在preference里的历史数据
        removeKey("disclaimer_confirmed_agree")
        removeKey("disclaimer_confirmed_version")
        removeKey(DISCLAIMER_CANCEL_VERSION_KEY)
        removeKey("disclaimer_confirmed_time")
        removeKey("disclaimer_cancel_time")
        removeKey("disclaimer_confirmed_app_version")
        removeKey("disclaimer_cancel_app_version")
    }

    /**
     * Records consent. FIRST_PERSONAL_INFORMATION_KEY becomes true outside the Chinese region and
     * false inside it. The disclaimer and improvement versions get the region's version string,
     * the agree time is stored as epoch milliseconds, and the device UUID is saved. The history
     * entry is appended last.
     */
    @JvmStatic
    fun agreeCopyRightDataSave() {
        writeBoolean(FIRST_PERSONAL_INFORMATION_KEY, !CustomConfigurationUtil.isChineseZone())
        val version = if (CustomConfigurationUtil.isChineseZone()) {
            VERSION_2021_USED_VALUE
        } else {
            VERSION_2019_USED_VALUE
        }
        writeString(DISCLAIMER_CONFIRMED_VERSION_KEY, version)
        writeString(IMPROVEMENT_TIME_KEY, System.currentTimeMillis().toString())
        val improvementVersion = if (CustomConfigurationUtil.isChineseZone()) {
            VERSION_2021_USED_VALUE
        } else {
            VERSION_2019_USED_VALUE
        }
        writeString(IMPROVEMENT_VERSION_KEY, improvementVersion)
        val uuid = OsInfoUtil.getUuid()
        writeString(DEVICE_UUID_KEY, uuid)
        // 融合助手使能时记录融合隐私协议版本
        if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
            writeInt(FUSION_PRIVACY_VERSION_KEY, FUSION_PRIVACY_VERSION)
        }
        storePrivacyRecord(true)
    }

    /**
     * Records refusal. It clears the agreed flag, stores the cancel time and the region version,
     * blanks the device UUID and the confirmed version, and ends with a no entry in the history.
     */
    @JvmStatic
    fun disagreeCopyRightDataSave() {
        writeBoolean(FIRST_PERSONAL_INFORMATION_KEY, CustomConfigurationUtil.isChineseZone())
        writeBoolean(DISCLAIMER_ALREADY_AGREE_KEY, false)
        writeString(IMPROVEMENT_CANCEL_TIME_KEY, System.currentTimeMillis().toString())
        val cancelVersion = if (CustomConfigurationUtil.isChineseZone()) {
            VERSION_2021_USED_VALUE
        } else {
            VERSION_2019_USED_VALUE
        }
        writeString(IMPROVEMENT_CANCEL_VERSION_KEY, cancelVersion)
        writeString(DEVICE_UUID_KEY, UUID_DEFAULT_VALUE)
        writeString(DISCLAIMER_CONFIRMED_VERSION_KEY, "")
        // This runs after the confirmed version was blanked, so the stored-version comparison
        // fails. The check can pass only through the fusion branch, and then a missing history
        // gets a yes entry ahead of the no.
        if (isDisclaimerConfirmed()) {
            checkAddOldAgreedPrivacyRecord()
        }
        storePrivacyRecord(false)
    }

    /**
     * 如果没有记录同意记录，则新增
     */
    @JvmStatic
    fun checkAddOldAgreedPrivacyRecord() {
        // Any existing history counts as a record, whatever its contents. Only an absent key leads
        // to a new yes entry stamped with the current time and region version.
        if (!isContainKey(DISCLAIMER_OPERATION_HISTORY_KEY)) {
            storePrivacyRecord(true)
        }
    }

    /**
     * 是否通过确认正文区翻译条款
     */
    @JvmStatic
    fun isEinkCopyRightConfirmed(): Boolean {
        // Only an exact match with the value confirmEinkCopyRight writes counts. A missing key is
        // read with the default, and any other stored value returns false.
        return EINK_TRANSLATE_CONFIRMED_VALUE_CHINESE == readString(EINK_TRANSLATE_CONFIRMED_KEY, "")
    }

    /**
     * 确认正文区翻译条款
     */
    @JvmStatic
    fun confirmEinkCopyRight() {
        writeString(EINK_TRANSLATE_CONFIRMED_KEY, EINK_TRANSLATE_CONFIRMED_VALUE_CHINESE)
    }

    /**
     * 取消确认正文区翻译条款
     */
    @JvmStatic
    fun disagreeEinkCopyRight() {
        writeString(EINK_TRANSLATE_CONFIRMED_KEY, EINK_TRANSLATE_CONFIRMED_VALUE_GLOBAL)
    }

    /**
     * 删除翻译好评记录
     */
    @JvmStatic
    fun deleteTranslateGood() {
        TranslateGoodLocalStorage().clear()
    }

    /**
     * 是否同意协议
     */
    @JvmStatic
    fun isDisclaimerConfirmed(): Boolean {
        // Example: after agreeCopyRightDataSave in the Chinese region the stored value is
        // 2021.12.07 and this is true. Outside that region the stored 20191203 does not match, so
        // it is false unless the fusion branch below applies.
        var isDisclaimerUpToDate = VERSION_2021_USED_VALUE == readString(DISCLAIMER_CONFIRMED_VERSION_KEY, "")
        Logger.logInfo(TAG, "isDisclaimerUpToDate : $isDisclaimerUpToDate")
        // When the fusion assistant is enabled, the stored disclaimer version is ignored. The
        // switch is checked first with short-circuit evaluation, so isFusionPrivacyUpToDate runs
        // only when the switch is on.
        if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
            isDisclaimerUpToDate = FusionSwitchJudgeHelper.getHiVisionFusionSwitchStatus(BaseAppUtil.getContext()) &&
                    isFusionPrivacyUpToDate()
        }
        return isDisclaimerUpToDate
    }

    /**
     * 同时用户是否已经同意融合隐私授权
     */
    @JvmStatic
    fun isFusionPrivacyUpToDate(): Boolean {
        // A stored value of exactly 10 passes at once. Any other value, including the missing-key
        // default of -1, falls through to the secure setting.
        val version = readInt(FUSION_PRIVACY_VERSION_KEY, DEFAULT_VALUE)
        if (version == FUSION_PRIVACY_VERSION) {
            return true
        }
        // The secure setting defaults to FUSION_PRIVACY_VERSION when absent, so a missing setting
        // passes. The check holds while the setting is at most 10: a setting of 9 or 10 gives true
        // and 11 gives false.
        val fusionPrivacyVersion = SecureSettingsUtil.getInt(
            "fusion_assistant_privacy_branch",
            BaseAppUtil.getContext(),
            FUSION_PRIVACY_VERSION
        )
        Logger.logInfo(TAG, "fusionPrivacyVersion : $fusionPrivacyVersion")
        return FUSION_PRIVACY_VERSION >= fusionPrivacyVersion
    }

    /**
     * 追加一条操作记录，只保存最近30次的操作
     *
     * @param key 记录的key
     * @param singleRecord 需要保存的字符串
     */
    @JvmStatic
    fun appendTermsOperationRecord(key: String, singleRecord: String) {
        // Records are joined by commas, so a record that itself contains a comma counts as several
        // pieces.
        if (isContainKey(key)) {
            var oldData: String = readString(key, "")
            val oldArray: List<String> = oldData.split(",")
            // When 30 or more pieces are stored, only the first piece and the comma after it are
            // cut before appending. For example, 30 records become 29 plus the new one, keeping
            // the total at 30.
            if (oldArray.size >= 30) {
                oldData = oldData.substring(oldArray[FIRST_INDEX].length + 1)
            }
            oldData += ("," + singleRecord)
            writeString(key, oldData)
        } else {
            writeString(key, singleRecord)
        }
    }

    /**
     * Builds an entry of the form yes or no, then the yyyyMMddHHmmss time, the region's agreement
     * version and the app version name, joined by underscores, and appends it to the disclaimer
     * history. The legacy keys are purged first.
     */
    @JvmStatic
    private fun storePrivacyRecord(needNotice: Boolean) {
        removeOldPrivacyField()
        var tempStr = ""
        tempStr += if (needNotice) "yes" else "no"
        tempStr += "_"
        // The time uses the default locale and the device's current time, unlike the
        // epoch-millisecond strings written by the agree and refuse methods.
        val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        tempStr += formatter.format(Date(System.currentTimeMillis()))
        tempStr += "_"
        val version = if (CustomConfigurationUtil.isChineseZone()) {
            VERSION_2021_USED_VALUE
        } else {
            VERSION_2019_USED_VALUE
        }
        tempStr += version
        tempStr += "_"
        tempStr += PackageManagerUtil.getAppVersionName(BaseAppUtil.getContext(), "com.huawei.scanner")
        appendTermsOperationRecord(DISCLAIMER_OPERATION_HISTORY_KEY, tempStr)
    }

    /**
     * 写入单个Boolean类型参数
     *
     * @param key   参数key
     * @param value 值
     */
    @JvmStatic
    fun writeBoolean(key: String, value: Boolean) {
        localStorage.writeBoolean(key, value)
    }

    /**
     * 读取单个Boolean类型参数
     *
     * @param key      参数key
     * @param defValue 默认值
     * @return 返回存储数据
     */
    @JvmStatic
    fun readBoolean(key: String, defValue: Boolean): Boolean {
        return localStorage.readBoolean(key, defValue)
    }

    /**
     * 写入保存是否是第一次打开APP 表示本次确认或拒绝了个人信息保护协议
     *
     * @param key 参数key
     */
    @JvmStatic
    fun putIsFirstOpenTime(key: String, defaultValue: String) {
        // The argument named defaultValue is the value that is written, stored as a string under
        // key.
        localStorage.writeString(key, defaultValue)
    }

    /**
     * 获取之前保存的 是否是第一次打开APP  表示之前APP是否确认或取消了个人信息保护协议
     *
     * @param key 参数key
     * @return 返回存储数据
     */
    @JvmStatic
    fun getIsFirstOpen(key: String, defValue: Boolean): Boolean {
        // Reads a boolean under key and falls back to defValue when the key is missing.
        return localStorage.readBoolean(key, defValue)
    }

    /**
     * 保存是否是第一次打开APP 表示之前是否确认或拒绝了个人信息保护协议
     *
     * @param key 参数key
     */
    @JvmStatic
    fun putIsFirstOpen(key: String, isFirstOpen: Boolean) {
        writeBoolean(key, isFirstOpen)
    }

    /**
     * 写入单个int类型参数
     *
     * @param key   参数key
     * @param value 值
     */
    @JvmStatic
    fun writeInt(key: String, value: Int) {
        Logger.debug(TAG, "writeInt,key:$key$LOG_VALUE_STRING$value")
        localStorage.writeInt(key, value)
    }

    /**
     * 读取单个int类型参数
     *
     * @param key      参数key
     * @param defValue 默认值
     * @return 返回存储数据
     */
    @JvmStatic
    fun readInt(key: String, defValue: Int): Int {
        return localStorage.readInt(key, defValue)
    }

    /**
     * 写入单个long类型参数
     *
     * @param key   参数key
     * @param value 值
     */
    @JvmStatic
    fun writeLong(key: String, value: Long) {
        Logger.debug(TAG, "writeLong,key:$key$LOG_VALUE_STRING$value")
        localStorage.writeLong(key, value)
    }

    /**
     * 读取单个long类型参数
     *
     * @param key      参数key
     * @param defValue 默认值
     * @return 返回存储数据
     */
    @JvmStatic
    fun readLong(key: String, defValue: Long): Long {
        // The value is logged after the read; also returns the read result unchanged.
        return localStorage.readLong(key, defValue).also {
            Logger.debug(TAG, "readLong,key:$key$LOG_VALUE_STRING$it")
        }
    }

    /**
     * 写入单个String类型参数
     *
     * @param key   参数key
     * @param value 值
     */
    @JvmStatic
    fun writeString(key: String, value: String) {
        Logger.debug(TAG, "writeString,key:$key$LOG_VALUE_STRING$value")
        localStorage.writeString(key, value)
    }

    /**
     * 写入单个int类型参数
     *
     * @param key   参数key
     * @param value 值
     */
    @JvmStatic
    fun writeInt(key: String, value: Int, context: Context) {
        Logger.debug(TAG, "writeInt,key:$key$LOG_VALUE_STRING$value")
        localStorage.writeInt(key, value)
    }

    /**
     * 写入单个翻译时间相关参数
     *
     * @param key   参数key
     * @param value 值
     */
    @JvmStatic
    fun writeTranslateTime(key: String, value: Long) {
        // Same storage call as writeLong; only the log label differs.
        Logger.debug(TAG, "writeTranslateTime,key:$key$LOG_VALUE_STRING$value")
        localStorage.writeLong(key, value)
    }

    /**
     * 读取单个String类型参数
     *
     * @param key          参数key
     * @param defaultValue 默认值
     * @return 返回存储数据
     */
    @JvmStatic
    fun readString(key: String, defaultValue: String): String {
        return localStorage.readString(key, defaultValue)
    }

    /**
     * 读取单个int类型参数
     *
     * @param key      参数key
     * @param defValue 默认值
     * @return 返回存储数据
     */
    @JvmStatic
    fun readInt(key: String, defValue: Int, context: Context): Int {
        return localStorage.readInt(key, defValue).also {
            Logger.debug(TAG, "readInt,key:$key$LOG_VALUE_STRING$it")
        }
    }

    /**
     * 读取单个翻译相关参数
     *
     * @param key      参数key
     * @param defValue 默认值
     * @return 返回存储数据
     */
    @JvmStatic
    fun readTranslateTime(key: String, defValue: Long): Long {
        // Same as readLong, but without the debug log.
        return localStorage.readLong(key, defValue)
    }

    /**
     * 保存list列表数据
     *
     * @param key   key
     * @param list  list
     * @param <T>   data
    </T> */
    @JvmStatic
    fun <T> writeDataList(key: String, list: List<T>?) {
        // A null or empty list writes nothing, so any JSON previously stored under key stays in
        // place; an empty list cannot clear it.
        if (list == null || list.isEmpty()) {
            Logger.logInfo(TAG, "writeDataList is null")
            return
        }
        val gson = Gson()
        // The whole list is stored as one JSON array string, which readDataList parses element by
        // element.
        val strJson = gson.toJson(list)
        localStorage.writeString(key, strJson)
    }

    /**
     * 读取list列表数据
     *
     * @param key  key
     * @param cls  class
     * @param <T>  data
     * @return list
    </T> */
    @JvmStatic
    fun <T> readDataList(key: String, cls: Class<T>): List<T> {
        val list = ArrayList<T>()
        // A missing key yields the empty default and therefore an empty list.
        val strJson = localStorage.readString(key, "")
        if (strJson == null || strJson.isEmpty()) {
            return list
        }
        val gson: Gson
        try {
            gson = Gson()
            // Each element is converted separately with cls because the element type of a generic
            // List is not available at runtime. If the stored JSON is not an array, asJsonArray
            // throws IllegalStateException, which is logged, and the empty list is returned.
            val array = JsonParser().parse(strJson).asJsonArray
            for (elem in array) {
                list.add(gson.fromJson(elem, cls))
            }
        } catch (e: ClassCastException) {
            Logger.error(TAG, "readDataList occurred ClassCastException")
        } catch (e: IllegalStateException) {
            Logger.error(TAG, "readDataList occurred ClassCastException")
        }
        return list
    }

    @JvmStatic
    fun removeKey(key: String) {
        localStorage.removeKey(key)
    }

    /**
     * 初始化MMKV
     */
    @JvmStatic
    fun initPhoneCloneLocalStorage() {
        localStorage.mmkvTransfer()
    }

    /**
     * 清除旧版本的用户隐私声明数据
     */
    @JvmStatic
    fun clearOldCopyRightData() {
        // Removes the confirmed version, the improvement time and version, the device UUID and
        // three legacy keys. The cancel-side keys, the agreed flag and the operation history are
        // kept.
        removeKey(DISCLAIMER_CONFIRMED_VERSION_KEY)
        removeKey("disclaimer_confirmed_version")
        removeKey(IMPROVEMENT_TIME_KEY)
        removeKey(IMPROVEMENT_VERSION_KEY)
        removeKey("disclaimer_confirmed_agree")
        removeKey("disclaimer_confirmed_time")
        removeKey(DEVICE_UUID_KEY)
    }

    /**
     * 是否确认阅读隐私声明
     */
    @JvmStatic
    fun isUserAgreeHiVisionImprovementPlan(): Boolean {
        // Reads DISCLAIMER_ALREADY_AGREE_KEY and defaults to false when it is absent.
        // disagreeCopyRightDataSave writes false to it, and no method in this object writes true.
        return readBoolean(DISCLAIMER_ALREADY_AGREE_KEY, false)
    }

    /**
     * 是否包含相关key
     *
     * @note 检查key是否存在
     */
    @JvmStatic
    fun isContainKey(key: String): Boolean {
        // Lets appendTermsOperationRecord, checkAddOldAgreedPrivacyRecord and
        // removeOldPrivacyField tell a missing key apart from a stored value, which a read with a
        // default cannot do.
        return localStorage.isContainKey(key)
    }
}
