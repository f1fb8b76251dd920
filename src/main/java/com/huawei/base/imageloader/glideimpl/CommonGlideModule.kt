/*
 * Configures Glide for the whole app. Glide calls applyOptions while it builds its single
 * instance, and this module points Glide's disk cache at a subdirectory of the app cache directory
 * and makes RGB_565 the default decode format.
 */
package com.huawei.base.imageloader.glideimpl

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class CommonGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val cachePath = context.cacheDir.path + "/GlideDisk"
        // Disk Cache 设置 500 MB
        val diskCacheSizeBytes = 1024 * 1024 * 500L
        builder.apply {
            setDiskCache(DiskLruCacheFactory(cachePath, diskCacheSizeBytes))
            // This asks for two bytes per pixel instead of four, which roughly halves the memory
            // of decoded bitmaps.
            setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
        }
    }

    /**
     * Returning false stops Glide from also scanning the manifest for module declarations.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
