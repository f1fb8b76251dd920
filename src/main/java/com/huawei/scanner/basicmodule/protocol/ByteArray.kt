/*
 * Pools byte buffers of two fixed lengths so that frame data can be reused rather than allocated
 * each time. Each pool is a singly linked stack threaded through the instances' next1080P or
 * next720P fields. Its head and count live in the companion, guarded by POOL_SYNC. obtainByteArray
 * pops from the matching stack or allocates, recycle pushes back up to a cap, and getCopy obtains
 * a buffer and then copies into it. After recycle an instance may be handed out again, so the
 * caller must stop using it.
 */
package com.huawei.scanner.basicmodule.protocol

import app.log.Logger

/**
 * 数据结构，1080P、720P长度的NV21数据从对象池中复用
 *
 */
class ByteArray private constructor(private var btyeArrayLength: Int) {

    companion object {
        private const val TAG = "ByteArray"

        private var screenPoolWith1080P: ByteArray? = null

        private var screen1080PoolSize = 0

        private var screenPoolWith720P: ByteArray? = null

        private var screen720PoolSize = 0

        /**
         * getCopy holds this lock while calling obtainByteArray, which locks it again; JVM
         * monitors are reentrant, so this nests without blocking.
         */
        private val POOL_SYNC = Object()

        @JvmStatic
        fun obtainByteArray(length: Int): ByteArray {
            synchronized(POOL_SYNC) {
                val array: ByteArray?
                if (length == 3110400 && screenPoolWith1080P != null) {
                    array = screenPoolWith1080P
                    if (array != null) {
                        screenPoolWith1080P = array.next1080P
                    }
                    if (array != null) {
                        array.next1080P = null
                    }
                    screen1080PoolSize--
                    array?.btyeArrayLength = length
                    Logger.logInfo(TAG, "obtainByteArray from pool1080")
                    return array ?: ByteArray(0)
                }
                if (length == 1382400 && screenPoolWith720P != null) {
                    array = screenPoolWith720P
                    if (array != null) {
                        screenPoolWith720P = array.next720P
                    }
                    if (array != null) {
                        array.next720P = null
                    }
                    screen720PoolSize--
                    array?.btyeArrayLength = length
                    Logger.logInfo(TAG, "obtainByteArray from pool720")
                    return array ?: ByteArray(0)
                }
            }
            // Reached for any other length or an empty pool; the new array is zero-filled. A new
            // buffer of a pooled length can still join the pool on recycle.
            Logger.logInfo(TAG, "obtainByteArray from new")
            return ByteArray(length)
        }
    }

    val data: kotlin.ByteArray = kotlin.ByteArray(btyeArrayLength)

    private var next1080P: ByteArray? = null

    private var next720P: ByteArray? = null

    /**
     * 拷贝：从新生成一个对象，并且数据又内容与当前对象一致，创建对象时从对象池内获取
     */
    fun getCopy(): ByteArray {
        synchronized(POOL_SYNC) {
            val array: ByteArray = ByteArray.obtainByteArray(btyeArrayLength)

            // Copies the full length element by element into a buffer that, if pooled, holds stale
            // data.
            for (index in 0 until btyeArrayLength) {
                array.data[index] = this.data[index]
            }
            return array
        }
    }

    /**
     * 回收到ByteArray对象的内存池中
     */
    fun recycle() {
        synchronized(POOL_SYNC) {
            // Pushes only when the length matches and the pool is under its cap (10 here, 15
            // below); other buffers are simply dropped for garbage collection.
            if (screen1080PoolSize < 10 && btyeArrayLength == 3110400) {
                this.next1080P = screenPoolWith1080P
                screenPoolWith1080P = this
                screen1080PoolSize++
            }

            if (screen720PoolSize < 15 && btyeArrayLength == 1382400) {
                this.next720P = screenPoolWith720P
                screenPoolWith720P = this
                screen720PoolSize++
            }
        }
    }
}
