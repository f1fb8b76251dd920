package com.huawei.scanner.basicmodule.util.storage.operation

import android.content.SharedPreferences

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.tencent.mmkv.MMKV

import app.util.SfpLabelUtil
import app.log.Logger

/**
 * 使用MMKV实现本地存储的方式，其实和下一个类有同样的功能，两者仅选一
 * MMKV默认初始化方式 MMKV.initialize(BaseAppUtil.getContext())
 */
class MmkvImpl(private val fileName: String, private val safelyLabel: String) : BaseStorageOperation {

    /**
     * 通过MMKV确认对应的mmkv文件
     */
    private var mmkv: MMKV? = null

    private val TAG = "MmkvImpl"

    private val isTransferKey = "isTransferKey"

    /**
     * The label is applied on every construction. LocalPersistentStorage constructs one on every
     * storage call.
     */
    init {
        setFileSafelyLabel(getFileDir())
    }

    /**
     * 获取根目录
     *
     * @return String
     */
    private fun getFileDir(): String {
        return MMKV.getRootDir() ?: ""
    }

    /**
     * 为MMKV文件设置安全标签
     *
     * @param rootDir String
     */
    private fun setFileSafelyLabel(rootDir: String) {
        val path = rootDir + "/" + fileName
        // Any label other than "safe_label_s3" gets the S2 label.
        if (safelyLabel == "safe_label_s3") {
            SfpLabelUtil.applyS3Label(BaseAppUtil.getContext(), path)
        } else {
            SfpLabelUtil.applyS2Label(BaseAppUtil.getContext(), path)
        }
    }

    /**
     * 清空数据
     */
    override fun clear() {
        getMmkv()?.clearAll()
    }

    /**
     * 初始化MMKV文件或者获取已经存在的MMKV文件
     */
    fun getMmkv(): MMKV? {
        // Opened lazily. If MMKV was not initialised, it is initialised with the app context and
        // opened once more. A second failure propagates to the caller.
        if (mmkv == null) {
            try {
                // Multi-process mode lets data and the transfer flag written in the main process
                // be read from other processes.
                mmkv = MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE)
            } catch (ise: IllegalStateException) {
                Logger.error(TAG, "MMKV init fail")
                MMKV.initialize(BaseAppUtil.getContext())
                mmkv = MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE)
            }
        }
        return mmkv
    }

    /**
     * 将相同的键/值对批量写入MMKV文件
     *
     * @param oldData SharedPreferences
     * @return Boolean
     */
    fun isCompleteImportFromSharedPreferences(oldData: SharedPreferences): Boolean {
        val spTimeStart = System.currentTimeMillis()

        // Without an MMKV instance, the import is reported as failed and no flag is written.
        val mmkv: MMKV = getMmkv() ?: return false

        mmkv.importFromSharedPreferences(oldData)
        val spTimeEnd = System.currentTimeMillis()
        Logger.logInfo(TAG, "importFromSharedPreference need " + (spTimeEnd - spTimeStart) + "ms")

        // The flag is written after the import and read back. Migration only counts as complete
        // when the read-back confirms it.
        mmkv.encode(isTransferKey, true)
        if (!(mmkv.decodeBool(isTransferKey, false))) {
            Logger.error(TAG, "isTransferKey error")
            // Closing and dropping the instance makes the next getMmkv reopen the file instead of
            // reusing this handle.
            mmkv.close()
            this.mmkv = null
            return false
        }
        return true
    }

    /**
     * 是否通过Key包含对应的数据
     *
     * @param key String
     * @return Boolean
     */
    override fun isContainKey(key: String): Boolean {
        return getMmkv()?.containsKey(key) ?: false
    }

    /**
     * 读取 Boolean类型的数据
     *
     * @param key String
     * @param defaultValue Boolean
     * @return Boolean
     */
    override fun readBoolean(key: String, defaultValue: Boolean): Boolean {
        return getMmkv()?.decodeBool(key, defaultValue) ?: defaultValue
    }

    /**
     * 读取 Float 类型的数据
     *
     * @param key String
     * @param defaultValue Float
     * @return Float
     */
    override fun readFloat(key: String, defaultValue: Float): Float {
        return getMmkv()?.decodeFloat(key, defaultValue) ?: defaultValue
    }

    /**
     * 读取 Int 类型的数据
     *
     * @param key String
     * @param defaultValue Int
     * @return Int
     */
    override fun readInt(key: String, defaultValue: Int): Int {
        return getMmkv()?.decodeInt(key, defaultValue) ?: defaultValue
    }

    /**
     * 读取 Long 类型的数据
     *
     * @param key String
     * @param defaultValue Long
     * @return Long
     */
    override fun readLong(key: String, defaultValue: Long): Long {
        return getMmkv()?.decodeLong(key, defaultValue) ?: defaultValue
    }

    /**
     * 读取 string类型的数据
     *
     * @param key String
     * @param defaultValue String
     * @return String
     */
    override fun readString(key: String, defaultValue: String): String {
        // decodeString can yield null, so the default is returned in that case too.
        return getMmkv()?.decodeString(key, defaultValue) ?: defaultValue
    }

    /**
     * 移除和该Key对应的数据
     *
     * @param key String
     */
    override fun removeKey(key: String) {
        getMmkv()?.removeValueForKey(key)
    }

    /**
     * 写入Boolean类型的数据
     *
     * @param key String
     * @param value Boolean
     */
    override fun writeBoolean(key: String, value: Boolean) {
        getMmkv()?.encode(key, value)
    }

    /**
     * 写入Float类型的数据
     *
     * @param key String
     * @param value Float
     */
    override fun writeFloat(key: String, value: Float) {
        getMmkv()?.encode(key, value)
    }

    /**
     * 写入Int类型的数据
     *
     * @param key String
     * @param value Int
     */
    override fun writeInt(key: String, value: Int) {
        getMmkv()?.encode(key, value)
    }

    /**
     * 写入Long类型的数据
     *
     * @param key String
     * @param value Long
     */
    override fun writeLong(key: String, value: Long) {
        getMmkv()?.encode(key, value)
    }

    /**
     * 写入String类型的数据
     *
     * @param key String
     * @param value String
     */
    override fun writeString(key: String, value: String) {
        getMmkv()?.encode(key, value)
    }
}
