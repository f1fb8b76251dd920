/*
 * Manages a picture-extraction cache that lives in two places: a shared cache store and a PicEx
 * folder under the app's files directory. Saving a bitmap writes it through SaveUrlBitmap and
 * turns the written path into a content Uri. The Uri is then recorded in the store, which is
 * marked as holding cache. Clearing empties the store's four collections, resets that flag and
 * deletes the folder's contents. A separate check reads package names from an asset JSON file and
 * rejects the foreground app when its package is listed there.
 */
package com.huawei.ixbeto.picturesextraction.helper

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.FaceClusterHelper
import com.huawei.hag.abilitykit.proguard.ForegroundAppInfo
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PicturesExtractionCacheStore
import com.huawei.hag.abilitykit.proguard.PicturesExtractionDetectEngine
import com.huawei.hag.abilitykit.proguard.SaveUrlBitmap
import com.huawei.ixbeto.hitouchcommon.common.util.StreamUtil
import com.huawei.ixbeto.sheetuikit.footer.CaImageInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.files.FileProviderUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PicturesExtractionHelperImpl : FaceClusterHelper, KoinComponent {
    /**
     * Resolved eagerly at construction, so the store must already be registered in Koin when this
     * class is created; every method below reads and writes this one store.
     */
    private val cacheStore: PicturesExtractionCacheStore = get()
    private val engine: PicturesExtractionDetectEngine by inject()

    init {
        // The cache directory path is built here but not kept.
        val filePath = BaseAppUtil.getContext().applicationContext.filesDir.path + "/PicEx/"
    }

    /**
     * Starts an extraction with an empty cache.
     */
    override fun init() {
        // Any Uris, items, image infos and selection state left from an earlier run are dropped
        // here, along with the files in the PicEx folder.
        clearPicturesExtractionCacheDirectory()
    }

    /**
     * 检测黑名单
     * @param context context参数
     * @return true 是白名单，false 是黑名单
     */
    override fun isPackageAllowed(context: Context): Boolean {
        // The list is read again from assets on every call. A missing, empty or malformed file
        // yields an empty list, so every package is then allowed.
        val blackList: List<String> = loadAssetStringList("picturesextractionblacklist.json", context)
        return !blackList.contains(ForegroundAppInfo.getCurrentPackage())
    }

    /**
     * 清除pictures extraction缓存目录
     */
    override fun clearPicturesExtractionCacheDirectory() {
        Logger.info("PicturesExtractionDetectEngine", "clearPicturesExtractionCacheDirectory")
        // 清空缓存uri列表与缓存图片列表
        cacheStore.uriList().clear()
        cacheStore.cachedItemList().clear()
        cacheStore.imageInfoList().clear()
        cacheStore.getSelectStatus().clear()
        cacheStore.setHasCache(false)

        val filePath = BaseAppUtil.getContext().applicationContext.filesDir.path + "/PicEx/"
        // The File comes from Koin with the path as a parameter, so the folder object is whatever
        // the registered File factory builds for that path.
        val directory: File = get { parametersOf(filePath) }
        try {
            // Only an existing folder is cleared; a SecurityException while clearing is logged and
            // not rethrown, after the store has already been emptied.
            if (directory.exists()) {
                BitmapUtil.clearDir(directory)
            }
        } catch (exception: SecurityException) {
            Logger.error("PicturesExtractionDetectEngine", "clear directory caused Security Exception")
        }
    }

    /**
     * 保存Bitmap到Pictures extraction缓存目录中
     * @param bitmap 待保存的bitmap图片
     * @return 保存的uri
     */
    override fun saveBitmapToCacheDir(bitmap: Bitmap, filePath: String): Uri? {
        Logger.info("PicturesExtractionDetectEngine", "saveBitmapToCacheDir")
        var uri: Uri? = null
        var savedUri: Uri? = null
        try {
            // Blocks on the returned future until the save finishes. An empty or null path means
            // nothing was saved, so null is returned and the store is left unchanged.
            val pathString = SaveUrlBitmap.saveBitmap(bitmap, filePath).get() as String
            if (TextUtils.isEmpty(pathString)) {
                return uri
            }
            val bitmapFile: File = get { parametersOf(pathString) }
            savedUri = FileProviderUtil.fileToUri(bitmapFile)
            // A file that yields no Uri returns null before the store is touched, so the Uri list
            // only grows for files that got a Uri.
            if (savedUri == null) {
                return uri
            }
            cacheStore.uriList().add(savedUri)
        } catch (exception: SecurityException) {
            Logger.error("PicturesExtractionDetectEngine", "SecurityException")
            return uri
        }
        // uri is set only after the Uri was added to the store, so every non-null result matches
        // an entry in the Uri list.
        uri = savedUri

        try {
            // If setting the flag throws, the Uri already stored is still returned.
            cacheStore.setHasCache(true)
        } catch (exception: SecurityException) {
            Logger.error("PicturesExtractionDetectEngine", "SecurityException")
            return uri
        }
        return uri
    }

    /**
     * 添加当前图片信息
     */
    override fun addImageInfo(caImageInfo: CaImageInfo) {
        cacheStore.imageInfoList().add(caImageInfo)
    }

    /**
     * load asset string list
     */
    private fun loadAssetStringList(jsonFileName: String, context: Context): List<String> {
        val blackList = mutableListOf<String>()
        val content = StreamUtil.FileUtil.getFromAssets(context, jsonFileName)
        if (TextUtils.isEmpty(content)) {
            Logger.error("PicturesExtractionItem", "content is empty")
            return blackList
        }
        try {
            val json = JSONObject(content)
            // Only the "packagename" array is read, and a missing key leaves the list empty. A
            // JSON error partway through clears any names already added, so callers never receive
            // a partial list.
            json.optJSONArray("packagename")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    blackList.add(jsonArray.getString(i))
                }
            }
        } catch (exception: JSONException) {
            Logger.error("PicturesExtractionItem", "loadBlackList JSONException")
            blackList.clear()
        }
        return blackList
    }
}
