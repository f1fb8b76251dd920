package com.huawei.scanner.basicmodule.util.storage.operation

/**
 * 本地存储操作的基类 用于定义其他操作需要实现的基本方法
 */
interface BaseStorageOperation {

    /**
     * 清空数据
     */
    fun clear()

    /**
     * 是否通过Key包含对应的数据
     *
     * @param key String
     * @return Boolean
     */
    fun isContainKey(key: String): Boolean

    /**
     * 读取 Boolean类型的数据
     *
     * @param key String
     * @param defaultValue Boolean
     * @return Boolean
     */
    fun readBoolean(key: String, defaultValue: Boolean): Boolean

    /**
     * 读取 Float 类型的数据
     *
     * @param key String
     * @param defaultValue Float
     * @return Float
     */
    fun readFloat(key: String, defaultValue: Float): Float

    /**
     * 读取 Int 类型的数据
     *
     * @param key String
     * @param defaultValue Int
     * @return Int
     */
    fun readInt(key: String, defaultValue: Int): Int

    /**
     * 读取 Long 类型的数据
     *
     * @param key String
     * @param defaultValue Long
     * @return Long
     */
    fun readLong(key: String, defaultValue: Long): Long

    /**
     * 读取 string类型的数据
     *
     * @param key String
     * @param defaultValue String
     * @return String
     */
    fun readString(key: String, defaultValue: String): String

    /**
     * 移除和该Key对应的数据
     *
     * @param key String
     */
    fun removeKey(key: String)

    /**
     * 写入Boolean类型的数据
     *
     * @param key String
     * @param value Boolean
     */
    fun writeBoolean(key: String, value: Boolean)

    /**
     * 写入Float类型的数据
     *
     * @param key String
     * @param value Float
     */
    fun writeFloat(key: String, value: Float)

    /**
     * 写入Int类型的数据
     *
     * @param key String
     * @param value Int
     */
    fun writeInt(key: String, value: Int)

    /**
     * 写入Long类型的数据
     *
     * @param key String
     * @param value Long
     */
    fun writeLong(key: String, value: Long)

    /**
     * 写入String类型的数据
     *
     * @param key String
     * @param value String
     */
    fun writeString(key: String, value: String)
}
