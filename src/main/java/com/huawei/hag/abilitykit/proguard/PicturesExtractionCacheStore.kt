package com.huawei.hag.abilitykit.proguard

import android.net.Uri
import com.huawei.ixbeto.sheetuikit.footer.CaImageInfo

/**
 * The pictures that pictures extraction saved for its screen: their uris, the infos of the
 * pictures and whether anything is cached.
 */
class PicturesExtractionCacheStore {
    private val uris = mutableListOf<Uri>()
    private val cachedItems = mutableListOf<Uri>()
    private val imageInfos = mutableListOf<CaImageInfo>()
    private var hasCache = false

    fun uriList(): MutableList<Uri> = uris

    fun cachedItemList(): MutableList<Uri> = cachedItems

    fun imageInfoList(): MutableList<CaImageInfo> = imageInfos

    fun setHasCache(value: Boolean) {
        hasCache = value
    }

    fun hasCache(): Boolean = hasCache
}
