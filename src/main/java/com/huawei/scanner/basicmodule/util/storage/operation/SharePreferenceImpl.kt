package com.huawei.scanner.basicmodule.util.storage.operation

import android.content.Context
import android.content.SharedPreferences

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.getSharedPreferencesSafely

/**
 * 使用具体的SharePreference实现本地存储的方法
 */
class SharePreferenceImpl(preferenceName: String) : BaseStorageOperation {

    private val TAG = "SharePreferenceImpl"

    /**
     * Null when getSharedPreferencesSafely fails. Then reads return their defaults, isContainKey
     * returns false, and writes do nothing.
     */
    private var sp: SharedPreferences? = null

    init {
        // Opened once per instance. LocalPersistentStorage creates a new instance for each call
        // that falls back here.
        sp = BaseAppUtil.getContext().getSharedPreferencesSafely(preferenceName, Context.MODE_PRIVATE)
    }

    /**
     * 清空数据
     */
    override fun clear() {
        val edit = sp?.edit()
        edit?.clear()
        // clear uses commit, which writes synchronously and blocks. removeKey and the writes use
        // apply, which queues the write, so a read right after sees the new value but the disk
        // write may still be pending.
        edit?.commit()
    }

    /**
     * 是否通过Key包含对应的数据
     *
     * @param key String
     * @return Boolean
     */
    override fun isContainKey(key: String): Boolean {
        return sp?.contains(key) ?: false
    }

    /**
     * 读取 Boolean类型的数据
     *
     * @param key String
     * @param defaultValue Boolean
     * @return Boolean
     */
    override fun readBoolean(key: String, defaultValue: Boolean): Boolean {
        return sp?.getBoolean(key, defaultValue) ?: defaultValue
    }

    /**
     * 读取 Float 类型的数据
     *
     * @param key String
     * @param defaultValue Float
     * @return Float
     */
    override fun readFloat(key: String, defaultValue: Float): Float {
        return sp?.getFloat(key, defaultValue) ?: defaultValue
    }

    /**
     * 读取 Int 类型的数据
     *
     * @param key String
     * @param defaultValue Int
     * @return Int
     */
    override fun readInt(key: String, defaultValue: Int): Int {
        return sp?.getInt(key, defaultValue) ?: defaultValue
    }

    /**
     * 读取 Long 类型的数据
     *
     * @param key String
     * @param defaultValue Long
     * @return Long
     */
    override fun readLong(key: String, defaultValue: Long): Long {
        return sp?.getLong(key, defaultValue) ?: defaultValue
    }

    /**
     * 读取 string类型的数据
     *
     * @param key String
     * @param defaultValue String
     * @return String
     */
    override fun readString(key: String, defaultValue: String): String {
        // A stored null string also falls back to defaultValue, so callers never get null.
        return sp?.getString(key, defaultValue) ?: defaultValue
    }

    /**
     * 移除和该Key对应的数据
     *
     * @param key String
     */
    override fun removeKey(key: String) {
        val edit: SharedPreferences.Editor? = sp?.edit()
        edit?.remove(key)
        edit?.apply()
    }

    /**
     * 写入Boolean类型的数据
     *
     * @param key String
     * @param value Boolean
     */
    override fun writeBoolean(key: String, value: Boolean) {
        val edit: SharedPreferences.Editor? = sp?.edit()
        edit?.putBoolean(key, value)
        edit?.apply()
    }

    /**
     * 写入Float类型的数据
     *
     * @param key String
     * @param value Float
     */
    override fun writeFloat(key: String, value: Float) {
        val edit: SharedPreferences.Editor? = sp?.edit()
        edit?.putFloat(key, value)
        edit?.apply()
    }

    /**
     * 写入Int类型的数据
     *
     * @param key String
     * @param value Int
     */
    override fun writeInt(key: String, value: Int) {
        val edit: SharedPreferences.Editor? = sp?.edit()
        edit?.putInt(key, value)
        edit?.apply()
    }

    /**
     * 写入Long类型的数据
     *
     * @param key String
     * @param value Long
     */
    override fun writeLong(key: String, value: Long) {
        val edit: SharedPreferences.Editor? = sp?.edit()
        edit?.putLong(key, value)
        edit?.apply()
    }

    /**
     * 写入String类型的数据
     *
     * @param key String
     * @param value String
     */
    override fun writeString(key: String, value: String) {
        val edit: SharedPreferences.Editor? = sp?.edit()
        edit?.putString(key, value)
        edit?.apply()
    }
}
