package com.huawei.hag.abilitykit.proguard

import android.net.Uri
import com.huawei.ixbeto.sheetuikit.footer.CaImageInfo

/**
 * The pictures that pictures extraction saved for its screen: their uris, the infos of the
 * pictures, whether anything is cached and which of them the screen has selected.
 */
class PicturesExtractionCacheStore {
    private val uris = mutableListOf<Uri>()
    private val cachedItems = mutableListOf<Uri>()
    private val imageInfos = mutableListOf<CaImageInfo>()
    private var hasCache = false
    private var selectStatus = HashMap<Int, Boolean>()

    fun uriList(): MutableList<Uri> = uris

    fun cachedItemList(): MutableList<Uri> = cachedItems

    fun imageInfoList(): MutableList<CaImageInfo> = imageInfos

    fun setHasCache(value: Boolean) {
        hasCache = value
    }

    fun hasCache(): Boolean = hasCache

    fun getSelectStatus(): HashMap<Int, Boolean> = selectStatus

    fun saveSelectStatus(status: HashMap<Int, Boolean>) {
        selectStatus = status
    }
}
