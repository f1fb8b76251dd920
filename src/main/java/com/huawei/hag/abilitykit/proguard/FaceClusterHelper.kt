package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.huawei.ixbeto.sheetuikit.footer.CaImageInfo

/**
 * Pictures extraction's helper (helper/PicturesExtractionHelperImpl): the package black list, and
 * the cache of the extracted pictures (files under "PicEx/", their uris and infos).
 */
interface FaceClusterHelper {
    fun init()

    fun isPackageAllowed(context: Context): Boolean

    fun clearPicturesExtractionCacheDirectory()

    fun saveBitmapToCacheDir(bitmap: Bitmap, filePath: String): Uri?

    fun addImageInfo(caImageInfo: CaImageInfo)
}
