package com.huawei.ixbeto.hitouchcommon.common.sharepreference

import android.content.Context
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import app.log.Logger
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent

/**
* 定义DefaultSharedPreferencesManager类 针对某一类功能维护SharedPreferences的操作
*/
class DefaultSharedPreferencesManager private constructor(context: Context) : KoinComponent {
    companion object {
        /**
         * The context argument is not used; every caller gets the one shared instance.
         */
        @JvmStatic
        fun getInstance(context: Context) = instance
        /**
         * SYNCHRONIZED lazy builds the instance once, on first access, even when several threads
         * reach it together.
         */
        @JvmStatic
        val instance: DefaultSharedPreferencesManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // The instance is always built from BaseAppUtil's context, whatever context
            // getInstance was given.
            DefaultSharedPreferencesManager(BaseAppUtil.getContext())
        }

        private const val TAG = "DefaultSharedPreferencesManager"
    }

    /**
    * storePrefString
    *
    * @param key key
    * @param value value
    */
    fun storePrefString(key: String?, value: String?) {
        // A null key or value writes nothing, so any value already stored under the key stays.
        if (key != null && value != null) {
            PreferenceUtil.writeString(key, value!!)
        }
    }

    /**
    * storePrefBoolean
    *
    * @param key key
    * @param value value
    */
    fun storePrefBoolean(key: String?, value: Boolean) {
        if (null != key) {
            PreferenceUtil.writeBoolean(key, value)
        }
    }

    /**
    * storePrefLong
    *
    * @param key key
    * @param value value
    */
    fun storePrefLong(key: String?, value: Long) {
        if (key != null) {
            PreferenceUtil.writeLong(key, value)
        }
    }

    /**
    * storePrefInt
    *
    * @param key key
    * @param value value
    */
    fun storePrefInt(key: String?, value: Int) {
        if (key != null) {
            PreferenceUtil.writeInt(key, value)
        }
    }

    /**
    * getPrefString
    *
    * @param preferenceKey key
    * @param defaultValue value
    * @return String
    */
    fun getPrefString(preferenceKey: String, defaultValue: String): String? {
        return PreferenceUtil.readString(preferenceKey, defaultValue)
    }
    /**
     * This overload reads from the preference file named by prefName, not through PreferenceUtil,
     * so it can read files other than PreferenceUtil's.
     */
    fun getPrefString(context: Context?, prefName: String?, key: String?, defaultValue: String): String {
        if (context == null) {
            return defaultValue
        }
        val sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        // The string template makes the result non-null. A null from getString would come back as
        // the text "null". A non-string value under the key makes getString throw
        // ClassCastException.
        return if (sharedPreferences != null) "${sharedPreferences.getString(key, defaultValue)}" else defaultValue
    }
    /**
    * getPrefBoolean
    *
    * @param key key
    * @param defaultValue value
    * @return boolean
    */
    fun getPrefBoolean(key: String?, defaultValue: Boolean): Boolean {
        // A null key returns defaultValue without reading storage, as do getPrefLong and
        // getPrefInt.
        return key?.let { PreferenceUtil.readBoolean(it, defaultValue) } ?: defaultValue
    }

    /**
    * getPrefLong
    *
    * @param key  key
    * @param defaultValue  value
    * @return long
    */
    fun getPrefLong(key: String?, defaultValue: Long): Long {
        return key?.let { PreferenceUtil.readLong(it, defaultValue) } ?: defaultValue
    }

    /**
    * getPrefInt
    *
    * @param key key
    * @param defaultValue value
    */
    fun getPrefInt(key: String?, defaultValue: Int): Int {
        return key?.let { PreferenceUtil.readInt(it, defaultValue) } ?: defaultValue
    }

    /**
    * delete pref string
    *
    * @param preferenceKey key
    */
    fun deletePrefString(preferenceKey: String) {
        PreferenceUtil.removeKey(preferenceKey)
    }

    /**
     * A null key counts as absent.
     */
    fun isContainsPreferenceKey(key : String?): Boolean{
        return key?.let {
            PreferenceUtil.isContainKey(it)
        } ?: false
    }

    /**
    * 获取一键功能是否被关闭过
    *
    * @return boolean
    */
    fun getIxbeToState(defaultValue: Boolean): Boolean {
        Logger.i(TAG, "getIxbeToState")
        return getPrefBoolean(PreferenceConstants.PREFERENCE_KEY_IXBETO_STATE, defaultValue)
    }

    /**
    * 获取上一次退出时间
    *
    * @return long
    */
    fun getIxbeToLastQuickExit(defaultValue: Long): Long {
        Logger.i(TAG, "getIxbeToIxbeToLastQuickExit")
        // This literal equals PREFERENCE_KEY_IXBETO_LAST_QUICK_EXIT and must match the key
        // written by setIxbeToLastQuickExit.
        return getPrefLong("ixbeto_last_quick_exit", defaultValue)
    }

    /**
     * 获取指令标记的更新状态
     * @return 指令标记资源的状态
     */
    fun getIxbeToResourceUpdateState(defaultValue: Boolean): Boolean {
        Logger.i(TAG, "getIxbeToResourceUpdateState")
        return getPrefBoolean("ixbeto_resource_update_state", defaultValue)

    }

    /**
     * 获取一键触发最小间隔的适应次数
     * @return 一键触发间隔的适应次数
     */
    fun getIxbeToTriggerTimeAdaptionCount(defaultValue: Int): Int {
        Logger.i(TAG, "getIxbeToTriggerTimeAdaptionCount")
        // This literal must match the key written by setIxbeToTriggerTimeAdaptionCount.
        return getPrefInt("ixbeto_trigger_time_adaption_count", defaultValue)

    }


    /**
     * 存储是否允许跳转the other app
     *
     * @params gotoThirdApp
     */
    fun setUserAllowGotoThirdApp(gotoThirdApp: Boolean) {
        Logger.i(TAG, "setUserAllowGotoThirdApp:  $gotoThirdApp")
        // This literal equals PREFERENCE_KEY_USER_ALLOW_GOTO_THIRD_APP.
        storePrefBoolean("user_allow_goto_third_app", gotoThirdApp)
    }


    /**
     * 存储上一次一键退出弹出的时间
     *
     * @params lastQuickExit
     */
    fun setIxbeToLastQuickExit(lastQuickExit:Long) {
        Logger.i(TAG, "setIxbeToLastQuickExit:  $lastQuickExit")
         storePrefLong("ixbeto_last_quick_exit", lastQuickExit)
    }

    /**
     * 存储一键触发间隔所适应的次数
     *
     * @params adaptTime: 适应次数
     */
    fun setIxbeToTriggerTimeAdaptionCount(adaptTime: Int) {
        Logger.i(TAG, "setIxbeToTriggerTimeAdaptionCount:  $adaptTime")
        storePrefInt("ixbeto_trigger_time_adaption_count", adaptTime)
    }
}
