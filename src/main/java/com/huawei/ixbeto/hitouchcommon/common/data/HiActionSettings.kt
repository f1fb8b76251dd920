/*
 * Stores app settings in two injected key-value stores and a switch table, and tells listeners in
 * the app when certain keys change. Transmission values go to one store as plain ints or strings.
 * Properties go to the other store, where the runtime type of the value or default picks the typed
 * read or write. enableType writes a switch into the table and then calls notifyChange, and
 * getTypeEnable reads the switch back with product and metadata overrides applied first.
 * getSettingBody and removeBody keep JSON bodies, matched by their "type" field, under a
 * "bodyArray" property; getSettingBody only returns the merged string, so the caller must store
 * it.
 */
package com.huawei.ixbeto.hitouchcommon.common.data

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.Logger
import app.util.GlobalSettingsUtil
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import com.huawei.ixbeto.hitouchcommon.common.constants.ServerConstants
import com.huawei.ixbeto.hitouchcommon.common.data.hwnaturalbase.NBDataSourceManager
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.nb.model.collectencrypt.DSHiTouchSwitch
import com.huawei.nb.query.Query
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.storage.concrete.CommonPropertyLocalStorage
import com.huawei.scanner.basicmodule.util.storage.concrete.DataTransmissionLocalStorage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

object HiActionSettings : KoinComponent {
    private const val TAG = "HiActionSettings"
    private const val SWITCH_TABLE_NAME = "DSHiTouchSwitch"
    private const val EXTRA_KEY = "key"
    private const val EXTRA_ENABLE = "enable"
    private const val EXTRA_VALUE = "value"
    private const val EXTRA_TYPE = "type"
    /**
     * Injected lazily through Koin on first use; holds only the transmission ints and strings.
     */
    private val localStorage by inject<DataTransmissionLocalStorage>()
    /**
     * Backs getProperty, setProperty and remove, and through them the JSON body, agreement and
     * phone helpers.
     */
    private val commonPropertyLocalStorage by inject<CommonPropertyLocalStorage>()

    /**
     * A null key returns 0 without reading storage, and a missing key also yields 0 through the
     * default passed to readInt.
     */
    @JvmStatic
    fun getTransmission(context: Context, key: String?): Int {
        if (key != null) {
            return localStorage.readInt(key, 0)
        }
        return 0
    }

    /**
     * Same rules as getTransmission, with "" as the fallback for a null or missing key.
     */
    @JvmStatic
    fun getTransmissionString(context: Context, key: String?): String {
        if (key != null) {
            return localStorage.readString(key, "")
        }
        return ""
    }

    /**
     * A null key is silently ignored, and unlike setProperty no change notification is sent.
     */
    @JvmStatic
    fun commitTransmission(context: Context, key: String?, value: Int) {
        if (key != null) {
            localStorage.writeInt(key, value)
        }
    }

    /**
     * Both key and value must be non-null, otherwise nothing is written.
     */
    @JvmStatic
    fun commitTransmissionString(context: Context, key: String?, value: String?) {
        if (key != null && value != null) {
            localStorage.writeString(key, value)
        }
    }

    /**
     * The type of defaultObject selects the typed read: passing "" reads a string and passing 0
     * reads an int. A default of any other type returns null.
     */
    @JvmStatic
    fun getProperty(context: Context, key: String, defaultObject: Any): Any? {
        return getProperty(key, defaultObject)
    }

    /**
     * Writes first and notifies second, so the stored value is already in place before any
     * broadcast or global-setting write goes out.
     */
    @JvmStatic
    fun setProperty(context: Context, key: String?, value: Any) {
        setProperty(key, value)
        notifyChange(context, key, value)
    }

    /**
     * Removes the key without calling notifyChange.
     */
    @JvmStatic
    fun remove(context: Context, key: String?) {
        if (key != null) {
            commonPropertyLocalStorage.removeKey(key)
        }
    }

    /**
     * Only three keys trigger an action and every other key returns silently. The first two send
     * local broadcasts inside this process, while comm_enable_2 is mirrored into global settings
     * under a different key name.
     */
    @JvmStatic
    private fun notifyChange(context: Context, key: String?, value: Any?) {
        Logger.d(TAG, "notifyChange to local receiver key = $key")
        when (key) {
            "comm_enable_1" -> {
                val enableIntent = Intent("com.huawei.hiaction.enablecard")
                enableIntent.putExtra(EXTRA_KEY, key)
                enableIntent.putExtra(EXTRA_TYPE, 1)
                // A non-Int value still sends the broadcast, just without the enable extra.
                if (value is Int) {
                    enableIntent.putExtra(EXTRA_ENABLE, value)
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(enableIntent)
            }
            "comm_enable_Ixbeto_switch_state" -> {
                val switchIntent = Intent("com.huawei.hiaciton.ixbeto_switch")
                if (value is String) {
                    switchIntent.putExtra(EXTRA_VALUE, value)
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(switchIntent)
            }
            "comm_enable_2" -> {
                if (value is Int) {
                    GlobalSettingsUtil.putInt(context, "ixbeto_comm_enable_2", value)
                }
            }
            else -> return
        }
    }

    /**
     * A null key is ignored. Types outside the listed five are stored through toString, so they
     * can only be read back with a String default.
     */
    @JvmStatic
    private fun setProperty(key: String?, value: Any) {
        if (key == null) {
            return
        }
        when (value) {
            is String -> {
                commonPropertyLocalStorage.writeString(key, value)
            }
            is Int -> {
                commonPropertyLocalStorage.writeInt(key, value)
            }
            is Boolean -> {
                commonPropertyLocalStorage.writeBoolean(key, value)
            }
            is Float -> {
                commonPropertyLocalStorage.writeFloat(key, value)
            }
            is Long -> {
                commonPropertyLocalStorage.writeLong(key, value)
            }
            else -> {
                commonPropertyLocalStorage.writeString(key, value.toString())
            }
        }
    }

    /**
     * Mirrors setProperty's type switch. A default of an unsupported type, such as a Double, logs
     * and falls through to null.
     */
    @JvmStatic
    private fun getProperty(key: String, defaultObject: Any): Any? {
        when (defaultObject) {
            is String -> {
                return commonPropertyLocalStorage.readString(key, defaultObject)
            }
            is Int -> {
                return commonPropertyLocalStorage.readInt(key, defaultObject)
            }
            is Boolean -> {
                return commonPropertyLocalStorage.readBoolean(key, defaultObject)
            }
            is Float -> {
                return commonPropertyLocalStorage.readFloat(key, defaultObject)
            }
            is Long -> {
                return commonPropertyLocalStorage.readLong(key, defaultObject)
            }
            else -> {
                Logger.i(TAG, "getProperty is null.")
            }
        }
        return null
    }

    /**
     * Reads a boolean meta-data flag from the named package. It returns false if context is null,
     * if the package has no metadata, or if the flag is absent.
     */
    @JvmStatic
    private fun isIntelligentSupportTrackingExpressForIxbeTo(context: Context?): Boolean {
        if (context == null) {
            Logger.e(TAG, "isIntelligentSupportTrackingExpressForIxbeTo context is null")
            return false
        }
        var isSupport = false
        val metaData = PackageManagerUtil.getMetaDataByPackageName(context, "com.huawei.intelligent")
        if (metaData != null) {
            isSupport = metaData.getBoolean("SupportTrackingExpressForIxbeTo", isSupport)
        }
        Logger.i(TAG, "isIntelligentSupportTrackingExpressForIxbeTo $isSupport")
        return isSupport
    }

    /**
     * Rejects a non-positive type or any value other than 0 or 1. For example, enableType(ctx, 1,
     * 0) sets the express column to 0 and broadcasts comm_enable_1 with enable 0. The state lives
     * in the table, not in a comm_enable_N property.
     */
    @JvmStatic
    fun enableType(context: Context, type: Int, value: Int) {
        if (type <= 0 || (value != 0 && value != 1)) {
            Logger.e(TAG, "unknow service type, and enable type")
            return
        }
        val enableKey = getCommonEnableKey(type)
        saveSwitchDataInODMF(type, value)
        notifyChange(context, enableKey, value)
    }

    /**
     * The checks run in a fixed order. A non-positive type returns 523 first. Types 1 and 2 are
     * then forced to 0 on the product checked by isNewHonorProduct. Type 1 is forced to 1 when the
     * metadata flag is set. Every type other than 1 or 2 returns 1. Only types 1 and 2 reach the
     * table, so with digest 1 stored, type 2 yields 1.
     */
    @JvmStatic
    fun getTypeEnable(context: Context?, type: Int): Int {
        val enableValueDefault = 1
        if (type <= 0) {
            Logger.e(TAG, "unknow service type")
            return 523
        }
        if (ProductUtils.isNewHonorProduct() && (type == 1 || type == 2)) {
            return 0
        }
        if (type == 1 && isIntelligentSupportTrackingExpressForIxbeTo(context)) {
            return 1
        }
        return if (type != 1 && type != 2) enableValueDefault else getDataInODMF(type)
    }

    /**
     * Type 10000 maps to the fixed key comm_cloudBackup, and any other positive type maps through
     * getEnableCloudKey, e.g. 3 gives "3_cloudBackup". The write goes through the public
     * setProperty, so notifyChange runs too.
     */
    @JvmStatic
    fun enableCloudSync(context: Context, type: Int, value: Int) {
        if (type <= 0) {
            Logger.e(TAG, "unknow service type")
            return
        }
        val enableCloudKey = if (type == 10000) "comm_cloudBackup" else getEnableCloudKey(type)
        if (TextUtils.isEmpty(enableCloudKey)) {
            return
        }
        setProperty(context, enableCloudKey, value)
    }

    @JvmStatic
    private fun getCommonEnableKey(type: Int): String {
        // For example, type 2 gives "comm_enable_2", one of the keys notifyChange acts on.
        return "comm_enable_$type"
    }

    @JvmStatic
    private fun getEnableCloudKey(type: Int): String {
        // Produces "<type>_cloudBackup", e.g. "7_cloudBackup" for type 7.
        return "${type}_${"cloudBackup"}"
    }

    /**
     * Returns the merged JSON without saving it. Example: with nothing stored, body
     * {"type":1,"oper":"a"} becomes {"bodyArray":[{"type":1,"oper":"a"}]}. It returns null for a
     * null context, an empty body or a null key, or when the stored value or body is not valid
     * JSON.
     */
    @JvmStatic
    fun getSettingBody(context: Context?, body: String?, key: String?): String? {
        if (context == null || body.isNullOrEmpty() || key == null) {
            Logger.e(TAG, "getSettingBody return null ")
            return null
        }
        var settingBody: String? = null
        // The "" default makes getProperty use the string read, so this cast sees a String.
        val stringValue: String? = getProperty(context, key, "") as String?
        try {
            if (!TextUtils.isEmpty(stringValue)) {
                val oldBody = JSONObject(stringValue)
                val newBody = JSONObject(body)
                // Stored values come in two shapes: a wrapper holding bodyArray, or a single body
                // object from an older write. Each shape has its own merge.
                settingBody = if (oldBody.has("bodyArray")) {
                    parseOldBodyWithArray(oldBody, newBody)
                } else {
                    parseOldBodyWithoutArray(oldBody, newBody)
                }
            } else {
                val newBodyArray = JSONArray()
                newBodyArray.put(JSONObject(body))
                settingBody = JSONObject().put("bodyArray", newBodyArray).toString()
            }
        } catch (e: JSONException) {
            Logger.e(TAG, "getSettingBody JSONException")
        }
        return settingBody
    }

    /**
     * When an item has the same type, only its "oper" field is replaced and the other fields of
     * newBody are not copied. Otherwise newBody is appended. A missing "type" or "oper" throws,
     * and the method returns "".
     */
    @JvmStatic
    private fun parseOldBodyWithArray(oldBody: JSONObject, newBody: JSONObject): String {
        try {
            var settingBody = ""
            val bodyArray = oldBody.getJSONArray("bodyArray")
            val newBodyObj = JSONObject()
            var flag = false
            for (i in 0 until bodyArray.length()) {
                val item = bodyArray.getJSONObject(i)
                if (item.getInt(EXTRA_TYPE) == newBody.getInt(EXTRA_TYPE)) {
                    flag = true
                    bodyArray.getJSONObject(i).put("oper", newBody.getString("oper"))
                    break
                }
            }
            if (!flag) {
                bodyArray.put(newBody)
                newBodyObj.put("bodyArray", bodyArray)
            } else {
                newBodyObj.put("bodyArray", bodyArray)
            }
            settingBody = newBodyObj.toString()
            return settingBody
        } catch (e: JSONException) {
            Logger.e(TAG, "getSettingBody JSONException")
            return ""
        }
    }

    /**
     * Converts the single-object shape into the array shape. Example: old {"type":1} and new
     * {"type":2} give [old, new], while the same type drops old so new replaces it entirely.
     */
    @JvmStatic
    private fun parseOldBodyWithoutArray(oldBody: JSONObject, newBody: JSONObject): String {
        try {
            val newBodyObject = JSONObject()
            val newBodyArray = JSONArray()
            if (oldBody.getInt(EXTRA_TYPE) != newBody.getInt(EXTRA_TYPE)) {
                newBodyArray.put(oldBody)
            }
            return newBodyObject.put("bodyArray", newBodyArray.put(newBody)).toString()
        } catch (e: JSONException) {
            Logger.e(TAG, "getSettingBody JSONException")
            return ""
        }
    }

    /**
     * Does nothing when the key has no stored string. Otherwise it drops the matching body and
     * stores the rest.
     */
    @JvmStatic
    fun removeBody(context: Context, key: String?, body: String?) {
        if (body == null || key == null) {
            Logger.e(TAG, "removeBody body is null or key is null.")
            return
        }
        val settingBody = getProperty(context, key, "") as? String
        if (!settingBody.isNullOrEmpty()) {
            settingBodyProcessing(context, key, body, settingBody)
        } else {
            Logger.i(TAG, "settingBody is null.")
        }
    }

    /**
     * Drops every array item whose type equals the given body's type. If none remain, the key is
     * removed instead of storing an empty array. The single-object shape is removed only when the
     * types match. Any write goes through the public setProperty, so notifyChange runs for the
     * key.
     */
    @JvmStatic
    private fun settingBodyProcessing(context: Context, key: String?, body: String, settingBody: String) {
        try {
            val oldBody = JSONObject(settingBody)
            val newBody = JSONObject(body)
            if (oldBody.has("bodyArray")) {
                val bodyArray = oldBody.getJSONArray("bodyArray")
                val newBodyArray = JSONArray()
                val newBodyObj = JSONObject()
                for (i in 0 until bodyArray.length()) {
                    val item = bodyArray.getJSONObject(i)
                    if (item.getInt(EXTRA_TYPE) != newBody.getInt(EXTRA_TYPE)) {
                        newBodyArray.put(item)
                    }
                }
                if (newBodyArray.length() > 0) {
                    newBodyObj.put("bodyArray", newBodyArray)
                    Logger.d(TAG, "newBodyObj = $newBodyObj")
                    setProperty(context, key, newBodyObj.toString())
                } else {
                    remove(context, key)
                }
            } else if (oldBody.getInt(EXTRA_TYPE) == newBody.getInt(EXTRA_TYPE)) {
                remove(context, key)
            }
        } catch (e: JSONException) {
            Logger.e(TAG, "removeBody JSONException e")
        }
    }

    /**
     * For ixbeto_user_agreement in the Chinese zone, the answer comes from UserAgreementApi as
     * "true" or "false". Any other key returns the stored string, or "false" when nothing is
     * stored.
     */
    @JvmStatic
    fun getUserAgreeMent(context: Context?, key: String): String? {
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.e(TAG, "getUserAgreeMentValue: ignore.")
            return null
        }
        if ("ixbeto_user_agreement" == key && CustomConfigurationUtil.isChineseZone()) {
            // Resolved through Koin on each call, not cached in a field.
            val userAgreementApi = get<UserAgreementApi>()
            return userAgreementApi.isTermsAgreed().toString()
        }
        val value = getProperty(context, key, false.toString())
        var agreeValue: String? = null
        if (value is String) {
            agreeValue = value
        }
        Logger.d(TAG, "getUserAgreeMentValue agreeValue: $agreeValue")
        return agreeValue
    }

    /**
     * Reads the phone before removing it, so the old number can be passed along with the
     * notification. The result is always 0.
     */
    @JvmStatic
    fun unbindPhone(context: Context, boolean: Boolean): Int {
        val phone = getPhone(context)
        remove(context, "comm_phone")
        if (boolean) {
            notifyChange(context, "unbindPhone", phone)
        }
        return 0
    }

    @JvmStatic
    fun getPhone(context: Context): String? {
        // The "null" sentinel is used as the default, so a missing key and a stored literal "null"
        // both come back as null.
        val phoneNullTag = "null"
        val phone = getProperty(context, "comm_phone", phoneNullTag)
        val phoneStr = if (phone is String) phone else null
        return if (TextUtils.equals(phoneNullTag, phoneStr)) null else phoneStr
    }

    /**
     * The first two characters come from getTypeEnable for types 1 and 2, followed by a fixed run
     * of 1s. For example, express on and digest off gives "10111…".
     */
    @JvmStatic
    fun getAllServerFlag(context: Context?): String {
        return "${getTypeEnable(context, 1)}${getTypeEnable(context, 2)}11111111111111111111111111111111111111111111111111111111111111"
    }

    /**
     * Only the first row is used. A column is updated, along with a fresh timestamp, only when it
     * is null or differs from value. Example: type 2, value 1, stored digest 0 updates digest to
     * 1. The result is always true.
     */
    @JvmStatic
    private fun saveSwitchDataInODMF(type: Int, value: Int): Boolean {
        val dSIxbeToSwitchDataSource = NBDataSourceManager.getInstance()
        val results = dSIxbeToSwitchDataSource.query<Any>(SWITCH_TABLE_NAME, Query.select(DSHiTouchSwitch::class.java))
        if (results != null && results.size != 0) {
            val dshts = results[0] as DSHiTouchSwitch
            val oldDigest = (results[0] as DSHiTouchSwitch).digest
            val oldExpress = (results[0] as DSHiTouchSwitch).express
            Logger.i(TAG, "oldExpress is: $oldExpress" + "oldDigest is: $oldDigest")
            if (type == 2 && (oldDigest == null || value != oldDigest)) {
                dshts.timestamp = System.currentTimeMillis()
                dshts.digest = value
                dSIxbeToSwitchDataSource.update(SWITCH_TABLE_NAME, dshts)
            } else if (type == 1 && (oldExpress == null || value != oldExpress)) {
                dshts.timestamp = System.currentTimeMillis()
                dshts.express = value
                dSIxbeToSwitchDataSource.update(SWITCH_TABLE_NAME, dshts)
            } else {
                Logger.d(TAG, "type is nether express nor digest.")
            }
            Logger.d(TAG, "saveDataInODMF->update type $type enable:$value")
        } else {
            // With no row yet, a new one is inserted with the other switch column set to 0.
            val dshts = DSHiTouchSwitch()
            dshts.timestamp = System.currentTimeMillis()
            when (type) {
                1 -> {
                    dshts.digest = 0
                    dshts.express = value
                }
                2 -> {
                    dshts.digest = value
                    dshts.express = 0
                }
                else -> Logger.d(TAG, "type is nether express nor digest.")
            }
            dSIxbeToSwitchDataSource.insert(SWITCH_TABLE_NAME, dshts)
            Logger.d(TAG, "saveDataInODMF->insert type $type enable:$value")
        }
        return true
    }

    /**
     * Returns 0 when the table has no rows, when the column is null, or for any type other than 1
     * or 2. Like saveSwitchDataInODMF, it reads only the first row.
     */
    @JvmStatic
    private fun getDataInODMF(type: Int): Int {
        val dSIxbeToSwitchDataSource = NBDataSourceManager.getInstance()
        var value = 0
        val results = dSIxbeToSwitchDataSource.query<Any>(SWITCH_TABLE_NAME, Query.select(DSHiTouchSwitch::class.java))
        if (results == null || results.size == 0) {
            return value
        }
        when (type) {
            1 -> {
                value = (results[0] as DSHiTouchSwitch).express?.toInt() ?: 0
            }
            2 -> {
                value = (results[0] as DSHiTouchSwitch).digest?.toInt() ?: 0
            }
            else -> Logger.d(TAG, "getDataInODMF type is nether express nor digest.")
        }
        return value
    }

    /**
     * Reads a system property and falls back to "unknown" when it is not set.
     */
    fun getEmuiVer(): String {
        return CommonUtils.getSysProperty("ro.armadillo.version.emui", "unknown")
    }

    /**
     * Same lookup as getEmuiVer for the product name property, also with "unknown" as the
     * fallback.
     */
    fun getPhoneName(): String {
        return CommonUtils.getSysProperty("ro.product.name", "unknown")
    }

    /**
     * Computed on every access by delegating to ServerConstants and never cached here.
     */
    @JvmStatic
    val defaultUrl: String
        get() = ServerConstants.getDefaultUrl()
}
