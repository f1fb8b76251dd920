package com.huawei.scanner.basicmodule.util.storage.operation

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.getSharedPreferencesSafely

import app.util.ProcessUtil
import app.log.Logger

/**
 * 本地存储的统一接口类
 */
abstract class LocalPersistentStorage {

    /**
     * 不同子类的文件名
     */
    abstract val fileName: String

    /**
     * 不同子类的SfpLabel
     */
    abstract fun getFileLabel(): String

    /**
     * 同步锁
     */
    abstract fun getLock(): Any

    /**
     * 判断sp数据是否成功导入
     *
     * @return Boolean
     */
    private fun isSuccessImportFromSharedPreference(mmkv: MmkvImpl): Boolean {
        // Returns false when the SharedPreferences file cannot be opened, so no flag is written.
        val context = BaseAppUtil.getContext()
        val olderData = context.getSharedPreferencesSafely(fileName, Context.MODE_PRIVATE)
                ?: run {
                    Logger.logInfo(TAG, "sp olderData is null")
                    return false
                }
        return mmkv.isCompleteImportFromSharedPreferences(olderData)
    }

    /**
     * MMKV数据一致性判断
     *
     * @return Boolean
     */
    private fun isSuccessSync(mmkv: MmkvImpl): Boolean {
        // True only after isCompleteImportFromSharedPreferences has written the flag and read it
        // back.
        return mmkv.readBoolean(isTransferKey, false)
    }

    /**
     * 判断使用MMKV or sharedPreference
     *
     * @return BaseStorageOperation
     */
    private fun selectLocalStorageOperation(): BaseStorageOperation {
        // Runs on every read and write, and builds a new MmkvImpl each time. The lock keeps two
        // threads from running the SharedPreferences import for the same file at once.
        synchronized(getLock()) {
            val mmkv = MmkvImpl(fileName, getFileLabel())
            // Once the flag is set, MMKV is used directly and the SharedPreferences file is never
            // opened again.
            val isSuccess = isSuccessSync(mmkv)
            if (isSuccess) {
                return mmkv
            }
            val context = BaseAppUtil.getContext()
            // 仅在主进程中进行数据迁移
            if (ProcessUtil.isMainProcess(context)) {
                // If the import fails, this call falls back to SharedPreferences, so the old file
                // stays the source of truth. The next call tries the import again.
                return if (isSuccessImportFromSharedPreference(mmkv)) {
                    mmkv
                } else {
                    SharePreferenceImpl(fileName)
                }
            }

            return SharePreferenceImpl(fileName)
        }
    }

    /**
     * 清空数据
     */
    fun clear() {
        selectLocalStorageOperation().clear()
    }

    /**
     * 是否通过Key包含对应的数据
     *
     * @param key String
     * @return Boolean
     */
    fun isContainKey(key: String): Boolean {
        return selectLocalStorageOperation().isContainKey(key)
    }

    /**
     * 将SharedPreferences中的数据迁移到MMKV
     *
     * @return Boolean
     */
    fun mmkvTransfer(): Boolean {
        // Unlike selectLocalStorageOperation, this takes no lock and does no main-process check.
        // It imports whenever the flag is missing.
        val mmkv = MmkvImpl(fileName, getFileLabel())
        if (isSuccessSync(mmkv)) {
            return true
        }
        if (isSuccessImportFromSharedPreference(mmkv)) {
            return true
        }
        return false
    }

    /**
     * 读取 Boolean类型的数据
     *
     * @param key String
     * @param defaultValue Boolean
     * @return Boolean
     */
    fun readBoolean(key: String, defaultValue: Boolean): Boolean {
        return selectLocalStorageOperation().readBoolean(key, defaultValue)
    }

    /**
     * 读取以Json格式存储的数据列表
     *
     * @param key String
     * @param cls Class
     * @return List<T>
     */
    fun <T : Any?> readDataList(key: String, cls: Class<T>): MutableList<T> {
        // A missing key or an empty stored string gives an empty list.
        val dataList = mutableListOf<T>()
        val data = readString(key, "")
        if (data.isEmpty()) {
            return dataList
        }
        // If the text is not a JSON array, or an element throws one of the caught exceptions, the
        // list built so far is returned. For example, failing on the third element returns the
        // first two.
        try {
            val gson = Gson()
            val parser = JsonParser().parse(data)
            val jsonArray = parser.asJsonArray
            jsonArray.forEach { dataList.add(gson.fromJson(it, cls)) }
        } catch (e: ClassCastException) {
            Logger.error(TAG, "readDataList occurred ClassCastException")
        } catch (illegalState: IllegalStateException) {
            Logger.error(TAG, "readDataList occurred ClassCastException")
        }

        return dataList
    }

    /**
     * 读取 Float 类型的数据
     *
     * @param key String
     * @param defaultValue Float
     * @return Float
     */
    fun readFloat(key: String, defaultValue: Float): Float {
        return selectLocalStorageOperation().readFloat(key, defaultValue)
    }

    /**
     * 读取 Int 类型的数据
     *
     * @param key String
     * @param defaultValue Int
     * @return Int
     */
    fun readInt(key: String, defaultValue: Int): Int {
        return selectLocalStorageOperation().readInt(key, defaultValue)
    }

    /**
     * 读取 Long 类型的数据
     *
     * @param key String
     * @param defaultValue Long
     * @return Long
     */
    fun readLong(key: String, defaultValue: Long): Long {
        return selectLocalStorageOperation().readLong(key, defaultValue)
    }

    /**
     * 读取 string类型的数据
     *
     * @param key String
     * @param defaultValue String
     * @return String
     */
    fun readString(key: String, defaultValue: String): String {
        return selectLocalStorageOperation().readString(key, defaultValue)
    }

    /**
     * 移除和该Key对应的数据
     *
     * @param key String
     */
    fun removeKey(key: String) {
        selectLocalStorageOperation().removeKey(key)
    }

    /**
     * 写入Boolean类型的数据
     *
     * @param key String
     * @param value Boolean
     */
    fun writeBoolean(key: String, value: Boolean) {
        selectLocalStorageOperation().writeBoolean(key, value)
    }

    /**
     * 将数据列表转为Json数据后写入，空列表不写入
     *
     * @param key String
     * @param dataList List
     */
    fun <T : Any?> writeDataList(key: String, dataList: List<T>?) {
        // A null or empty list writes nothing, so any earlier value stays. Use removeKey to clear
        // it.
        if (dataList != null && dataList.size > 0) {
            val data = Gson().toJson(dataList)
            writeString(key, data)
        }
    }

    /**
     * 写入Float类型的数据
     *
     * @param key String
     * @param value Float
     */
    fun writeFloat(key: String, value: Float) {
        selectLocalStorageOperation().writeFloat(key, value)
    }

    /**
     * 写入Int类型的数据
     *
     * @param key String
     * @param value Int
     */
    fun writeInt(key: String, value: Int) {
        selectLocalStorageOperation().writeInt(key, value)
    }

    /**
     * 写入Long类型的数据
     *
     * @param key String
     * @param value Long
     */
    fun writeLong(key: String, value: Long) {
        selectLocalStorageOperation().writeLong(key, value)
    }

    /**
     * 写入String类型的数据
     *
     * @param key String
     * @param value String
     */
    fun writeString(key: String, value: String) {
        selectLocalStorageOperation().writeString(key, value)
    }

    companion object {
        private const val TAG = "LocalPersistentStorage"

        /**
         * Must match the key written by MmkvImpl, or migration is never seen as done.
         */
        private const val isTransferKey = "isTransferKey"
    }
}
