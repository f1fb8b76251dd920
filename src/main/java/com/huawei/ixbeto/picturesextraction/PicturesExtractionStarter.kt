/*
 * Runs picture extraction as a single background job on the IO dispatcher. The job loads the
 * detection engine, initializes the image repository, requests image info, then saves a copy of
 * each bitmap into the app's PicEx folder. initService must run before getRequestResult, and
 * unloadService releases the engine without touching the job.
 */
package com.huawei.ixbeto.picturesextraction

import android.graphics.Bitmap

import com.huawei.hag.abilitykit.proguard.FaceClusterHelper
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PicturesExtractionDetectEngine
import com.huawei.ixbeto.sheetuikit.footer.CaImageInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PicturesExtractionStarter : KoinComponent {
    private val extractionServiceLazy = inject<PicturesExtractionDetectEngine>()
    private val extractionService: PicturesExtractionDetectEngine
        get() = extractionServiceLazy.value


    private val imageRepositoryLazy = inject<FaceClusterHelper>()
    private val imageRepository
        get() = imageRepositoryLazy.value

    /**
     * Holds the job from the most recent initService call; it stays null until initService has
     * run.
     */
    private var requestJob: Deferred<List<CaImageInfo>?>? = null

    private val picExDirectory = BaseAppUtil.getContext().applicationContext.filesDir.path +
            "/PicEx/"

    /**
     * Returns null if initService never ran. If a later initService cancels the awaited job, await
     * throws CancellationException.
     */
    suspend fun getRequestResult(): List<CaImageInfo>? {
        Logger.info(TAG, "getRequestResult")
        return requestJob?.await()
    }

    private fun loadBitmap(content: CaImageInfo): Bitmap? {
        return if (content.isWebUrl) {
            val result = BitmapUtil.getBitmapFromUrl(content.url, null)
            // An empty download result becomes null, so the caller logs it and skips the item.
            if (result.isPresent) result.get() else null
        } else {
            BitmapUtil.decodeFile(content.getUrlAsUri())
        }
    }

    /**
     * When the repository returns no URI, nothing is recorded. Otherwise a copy of the info with
     * the saved URI is added, keeping the original geometry, web flag and level.
     */
    private fun saveCroppedImage(bitmap: Bitmap, info: CaImageInfo) {
        val uri = imageRepository.saveBitmapToCacheDir(bitmap, picExDirectory)
        if (uri != null) {
            val saveInfo = CaImageInfo(info.rect, info.contentRect, uri.toString(),
                info.isWebUrl, info.viewLevel)
            imageRepository.addImageInfo(saveInfo)
        }
    }

    fun initService() {
        Logger.info(TAG, "initService")
        // Cancelling the previous job before replacing it keeps only one extraction running at a
        // time per starter.
        requestJob?.cancel()
        requestJob = null
        requestJob = CoroutineScope(Dispatchers.IO).async {
            Logger.info("PictureExtractionService", "initRepo")
            extractionService.load()
            imageRepository.init()
            val info = extractionService.request()
            info.forEach {
                val bmp = loadBitmap(it)
                if (bmp != null && !bmp.isRecycled) {
                    saveCroppedImage(bmp, it)
                } else {
                    Logger.error(TAG, "bitmap is invalid")
                }
            }
            // The job's result is the engine's original list, not the copies that point at the
            // saved files.
            info
        }
    }

    fun unloadService() {
        Logger.info(TAG, "unloadService")
        extractionService.unload()
    }

    companion object {
        private const val TAG = "PicturesExtractionStarter"
    }
}
