/*
 * Stores bitmaps as JPEG files in a DiskLruCache and reads them back, as an implementation of
 * DiskCache. The cache lives in a companion field shared by every instance and is opened lazily on
 * the first save, write, read or remove. save hands the write to an IO coroutine and keeps its
 * job. loadFromDiskCache blocks the caller, waits for that job, then decodes the entry's file.
 * remove deletes an entry's backing file.
 */
package com.huawei.base.imageloader.glideimpl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.VisibleForTesting
import app.image.DiskCache
import imageloader.glide.DiskCacheUtil
import app.log.Logger
import com.bumptech.glide.disklrucache.DiskLruCache
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class GlideCacheHelper @AssistedInject constructor(
    @Assisted private val appVersion: Int,
    @ApplicationContext private val context: Context
) : DiskCache, KoinComponent {

    companion object {
        /**
         * This field is shared across instances, so the first caller's appVersion and context
         * decide how the cache is opened. It stays null if opening fails, and each later call
         * tries to open it again.
         */
        @SuppressLint("StaticFieldLeak")
        private var diskLruCache: DiskLruCache? = null

        /**
         * Creates the directory if it is missing, then opens a 300 MB cache with one value per
         * key. On IOException it logs the error and returns whatever the field already held, which
         * may be null.
         */
        private fun openDiskLruCache(context: Context, appVersion: Int): DiskLruCache? {
            try {
                val directory: File = DiskCacheUtil.getCacheDirectory(context)
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                //磁盘缓存最大容量
                val DISK_CACHE_MAX_SIZE = 300 * 1024 * 1024L
                //磁盘缓存管理对象
                diskLruCache = DiskLruCache.open(directory, appVersion, 1, DISK_CACHE_MAX_SIZE)
            } catch (e: IOException) {
                Logger.error("CacheHelper", e.message)
            }
            return diskLruCache
        }

        @VisibleForTesting
        internal fun getDiskLruCache(): DiskLruCache? {
            return diskLruCache
        }
    }

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Only the latest write's job is kept, so a read waits for that write and not for earlier
     * writes that may still be running.
     */
    private var writeJob: Job? = null

    override fun save(bitmap: Bitmap?, url: String?) {
        // Null or recycled bitmaps are dropped before any coroutine is launched.
        if (bitmap == null || bitmap.isRecycled) return
        Logger.logInfo("CacheHelper", "writeToDiskCacheSync start")
        writeJob = scope.launch {
            writeToDiskCache(bitmap, url)
        }
    }

    override  fun writeToDiskCache(bitmap: Bitmap?, url: String?, quality: Int) {
        Logger.logInfo("CacheHelper", "writeToDiskCache start")
        // The shared cache is opened here if no earlier call has opened it.
        val diskLruCache = diskLruCache ?: openDiskLruCache(context, appVersion)
        if (bitmap == null || bitmap.isRecycled) return
        try {
            diskLruCache?.let {
                // edit returns null while another edit on the same key is open, and in that case
                // nothing is written.
                val editor = it.edit(url)
                try {
                    editor?.run {
                        val file = getFile(0)
                        // This writes to the stream injected for tests when one is set, and
                        // otherwise to the entry's file.
                        val outputStream = getOutputStream(file)
                        // JPEG has no alpha channel, so transparent pixels are not kept when the
                        // bitmap is read back.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                        outputStream.flush()
                        outputStream.close()
                        commit()
                    }
                } catch (ioException: IOException) {
                    Logger.error("CacheHelper", "ioException, ${ioException.message}")
                } catch (ise: IllegalStateException) {
                    Logger.error("CacheHelper", "IllegalStateException, ${ise.message}")
                } finally {
                    editor?.run { abort() }
                }
            }
        } catch (ise: IllegalStateException) {
            Logger.error("CacheHelper", "IllegalStateException, ${ise.message}")
        }
        Logger.logInfo("CacheHelper", "writeToDiskCache end")
    }

    override fun remove(ref: String) {
        Logger.logInfo("CacheHelper", "doEvict start")
        val diskLruCache = diskLruCache ?: openDiskLruCache(context, appVersion)
        diskLruCache?.let {
            try {
                // get returns null for a missing key, so removing an unknown ref does nothing.
                it[ref]?.run{ getFile(0)?.delete() }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        Logger.logInfo("CacheHelper", "doEvict end")
    }

    private var fileOutputStream: FileOutputStream? = null

    private fun getOutputStream(file: File): FileOutputStream {
        return fileOutputStream ?: FileOutputStream(file)
    }

    @VisibleForTesting
    internal fun setFileOutputStream(outputStream: FileOutputStream) {
        fileOutputStream = outputStream
    }

    @Throws(InterruptedException::class)
    override fun loadFromDiskCache(url: String?): Bitmap? {
        Logger.logInfo("CacheHelper", "readFromDiskCache enter")
        val diskLruCache = diskLruCache ?: openDiskLruCache(context, appVersion)
        var bitmap: Bitmap? = null
        // runBlocking holds the calling thread until the IO block ends, including any wait for a
        // pending write.
        runBlocking {
            withContext(Dispatchers.IO) {
                Logger.logInfo("CacheHelper", "readFromDiskCache start")
                // wait for a pending write so the freshly saved bitmap is visible
                writeJob?.join()
                // A null or empty URL skips the lookup, and the method returns null.
                if (!url.isNullOrEmpty()) {
                    val inputStream = try {
                        diskLruCache?.get(url)?.getFile(0)?.run { FileInputStream(this) }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    }
                    // A missing entry gives a null stream, which leaves the bitmap null. use
                    // closes the stream after decoding.
                    bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                    Logger.logInfo("CacheHelper", "readFromDiskCache end, bitmap size: ${bitmap?.width}, ${bitmap?.height}")
                }
            }
        }
        return bitmap
    }

}
