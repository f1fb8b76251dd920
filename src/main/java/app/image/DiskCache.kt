/*
 * Contract for keyed bitmap storage on disk: writing, saving, loading (may throw
 * InterruptedException) and removal; the companion is empty.
 */
package app.image

import android.graphics.Bitmap

interface DiskCache {
    // 通过压缩率0~100 把bitmap保存到磁盘中
    fun writeToDiskCache(bitmap: Bitmap?, key: String?, quality: Int = 100)
    fun save(bitmap: Bitmap?, key: String?)

    // 通过key 从磁盘中加载数据
    @Throws(InterruptedException::class)
    fun loadFromDiskCache(key: String?): Bitmap?

    fun remove(key: String)

    companion object
}
