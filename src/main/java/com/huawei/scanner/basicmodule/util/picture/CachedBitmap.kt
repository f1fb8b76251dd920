/*
 * Stores one bitmap in an injected disk cache under a key hashed from the reference string. Both
 * write methods record the bitmap's dimensions before storing it, and reads and evictions reuse
 * the same key, so every call on one instance addresses one cache entry.
 */
package com.huawei.scanner.basicmodule.util.picture

import android.graphics.Bitmap
import android.util.Size

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.Geometries

import app.image.DiskCache
import imageloader.glide.DiskCacheUtil
import app.log.Logger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CachedBitmap(val ref: String) : KoinComponent {
    val uniqueId: String = DiskCacheUtil.hashKey(ref)
    /**
     * Stays 0x0 until updateCache or updateCacheNow runs; loading or evicting leaves it unchanged.
     */
    var size = Size(0, 0)
    // The cache is created with the app version code and the app context
    private val cacheHelper by inject<DiskCache> {
        parametersOf(PackageManagerUtil.getVersionCode(BaseAppUtil.getContext(),
                BaseAppUtil.getContext().packageName), BaseAppUtil.getContext())
    }

    companion object {
        private const val TAG = "CachedBitmap"
    }

    fun evictFromCache() {
        Logger.logInfo(TAG, "evictFromCache: $uniqueId")
        cacheHelper.remove(uniqueId)
    }

    /**
     * The annotation exposes to Java callers the InterruptedException that loadFromDiskCache can
     * propagate.
     */
    @Throws(InterruptedException::class)
    fun getCachedBitmap(): Bitmap? {
        Logger.logInfo(TAG, "getCachedBitmap: $uniqueId")
        return cacheHelper.loadFromDiskCache(uniqueId)
    }

    /**
     * Returns this so a new instance can be created and filled in one expression; this variant
     * stores through save, while updateCacheNow uses writeToDiskCache.
     */
    fun updateCache(bitmap: Bitmap): CachedBitmap {
        Logger.logInfo(TAG, "doCache: $uniqueId")
        size = Geometries.getSize(bitmap)
        cacheHelper.save(bitmap, uniqueId)
        return this
    }

    fun updateCacheNow(bitmap: Bitmap): CachedBitmap {
        Logger.logInfo(TAG, "doCache: $uniqueId")
        size = Geometries.getSize(bitmap)
        cacheHelper.writeToDiskCache(bitmap, uniqueId)
        return this
    }
}
