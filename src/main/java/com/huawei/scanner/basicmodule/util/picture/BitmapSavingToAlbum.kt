/*
 * Saves a bitmap as a JPEG into the shared external image collection and can open a saved image in
 * a viewer. saveBitmapToAlbum drives the flow: it compresses the bitmap, builds a prefixed
 * timestamped title and a path under the external Pictures directory, and fills an
 * ImageSaveRequest. It then inserts a MediaStore row from that request, writes the bytes to the
 * returned uri, sets the EXIF capture time and applies an SfpLabelUtil label to the path. The byte
 * stream and the DataOutputStream come from Koin; the DataOutputStream is built around the stream
 * opened for the uri. Failures handled here come back as (null, "") rather than as exceptions.
 */
package com.huawei.scanner.basicmodule.util.picture

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.imagesave.ImageSaveRequest
import app.log.Logger
import app.util.ActivityLauncher
import app.util.FileUtil
import app.util.SfpLabelUtil
import app.util.TimestampFormatter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Clock
import java.util.Date

/**
 * 位图保存到相册
 *
 * @param context 上下文
 */
class BitmapSavingToAlbum(private val context: Context) : KoinComponent {
    companion object {
        /**
         * TAG
         *
         */
        private const val TAG = "BitmapSaving"
        /**
         * 相片路径
         *
         */
        const val SAVE_FILE_PATH = "/Pictures/"

        /**
         * JPEG
         *
         */
        const val TYPE_JPEG = "image/jpeg"

        /**
         * JPG
         *
         */
        const val PHOTO_FORMAT_SUFFIX = ".jpg"

        /**
         * 下划线
         *
         */
        private const val UNDER_LINE = "_"

        /**
         * 毫秒因子
         *
         */
        private const val MILL_SECOND_FACTOR = 1000

        /**
         * 图像名称格式
         *
         */
        const val IMAGE_NAME_FORMAT = "yyyyMMdd_HHmmssSSS"

        /**
         * 最大字符串缓冲区
         */
        const val MAX_STRING_BUFFER = 20

        /**
         * 图像保存内容值大小
         *
         */
        private const val IMG_CONTENT_VALUES_SIZE = 14

        /**
         * 无效的值
         *
         */
        private const val INVALID_VALUE = -1
    }

    /**
     * 保存位图到相册
     *
     * @param bitmap 位图
     * @param bitmapPrefix 位图前缀
     * @return 路径
     */
    fun saveBitmapToAlbum(bitmap: Bitmap, bitmapPrefix: String): Pair<Uri?, String> {
        // Only FileNotFoundException is caught here; other exceptions from these steps reach the
        // caller.
        try {
            // The bytes are produced first because their count is stored as the row's SIZE.
            val bytes = getByteArrayFromBitmap(bitmap)
            Logger.logInfo(TAG, "Array Size bitmap: ${bytes.size}")
            // This single millisecond value feeds DATE_TAKEN, DATE_MODIFIED and the EXIF original
            // time, so all three match.
            val timestamp = Clock.systemUTC().millis()
            val title = generateImageName(bitmapPrefix)
            val savePath = createImagePath(title)
            val request = createImageSaveRequest(title, savePath, timestamp, bitmap)

            // A null uri means the insert failed or had no resolver, and the flow falls through to
            // (null, "").
            val url = createMediaStoreUri(request, bytes.size)
            if (null != url) {
                // writeToFile reports failure as a return of 0 and a log entry, not an exception,
                // so the row is removed and (null, "") is returned in that case.
                if (writeToFile(url, bytes) == 0) {
                    context.contentResolver.delete(url, null, null)
                    return Pair(null, "")
                }
                // EXIF is set only after the bytes have been written to this uri.
                updateExif(url, timestamp)
                SfpLabelUtil.applyS3Label(context, savePath)
                // On success, the pair holds the content uri and the filesystem path stored in the
                // DATA column.
                return Pair(url, savePath)
            }
        } catch (e: FileNotFoundException) {
            Logger.error(TAG, "saveBitmapToAlbum error:FileNotFoundException")
        }
        return Pair(null, "")
    }

    /**
     * 跳转到图库
     *
     * @param uri 图片地址
     */
    fun jumpToGallery(uri: Uri) {
        Logger.logInfo(TAG, "jumpToGallery")
        Intent(Intent.ACTION_VIEW, uri).run {
            setDataAndType(uri, TYPE_JPEG)
            // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK clears any
            // existing task the viewer would join.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            ActivityLauncher.startActivitySafely(context, this)
        }
    }

    private fun generateImageName(bitmapPrefix: String): String {
        // E.g. prefix "scan" gives "scan_" followed by the formatted current timestamp.
        return bitmapPrefix + UNDER_LINE + TimestampFormatter.formatCurrentTimestamp()
    }

    private fun createImagePath(title: String): String {
        // The path is the Pictures directory, then the title, then ".jpg".
        return getPhotoDirectory() + title + PHOTO_FORMAT_SUFFIX
    }

    private fun getPhotoDirectory(): String? {
        // The path stays null only if reading the storage root throws; if only createDirectory
        // throws, the path is still returned.
        var path: String? = null
        try {
            // SAVE_FILE_PATH has slashes on both sides, so the result ends in a separator that
            // createImagePath can append a file name to.
            path = Environment.getExternalStorageDirectory().path + SAVE_FILE_PATH
            FileUtil.createDirectory(path)
            Logger.debug(TAG, "external storage, image path is $path")
        } catch (e: Exception) {
            Logger.error(TAG, e.message)
        }
        return path
    }

    private fun getByteArrayFromBitmap(bitmap: Bitmap): ByteArray {
        // inject is lazy, so the stream is fetched from Koin at the first access of value.
        val byteArrayOutputStream = inject<ByteArrayOutputStream>()
        try {
            // Full quality 100 is used, and the size of this output is what the row records.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream.value)
            val bytes = byteArrayOutputStream.value.toByteArray()
            byteArrayOutputStream.value.close()
            return bytes
        } catch (e: IOException) {
            // An empty array leads writeToFile to report 0 bytes, so saveBitmapToAlbum deletes the
            // row.
            return ByteArray(0)
        }
    }

    private fun createImageSaveRequest(
        title: String,
        savePath: String,
        timestamp: Long,
        bitmap: Bitmap
    ): ImageSaveRequest = ImageSaveRequest(INVALID_VALUE).also {
        // The resolver is stored on the request because insert takes it from there.
        it.contentResolver = context.contentResolver
        it.title = title
        it.savePath = savePath
        it.date = timestamp
        it.width = bitmap.width
        it.height = bitmap.height
    }

    private fun createMediaStoreUri(request: ImageSaveRequest, size: Int): Uri? {
        val values = bindContentValues(request, size)
        return insert(request.contentResolver, getUrlFromPath(), values)
    }

    private fun bindContentValues(request: ImageSaveRequest, size: Int): ContentValues {
        // Existing mediaStoreValues are copied first, so the puts below override any shared keys;
        // 14 only presizes the map.
        return ContentValues(IMG_CONTENT_VALUES_SIZE).also {
            request.mediaStoreValues?.let { p ->
                it.putAll(p)
            }
            it.put(MediaStore.Images.Media.TITLE, request.title)
            it.put(MediaStore.Images.Media.DISPLAY_NAME, request.title + PHOTO_FORMAT_SUFFIX)
            // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds; e.g. 5123 ms becomes 5.
            it.put(MediaStore.Images.Media.DATE_TAKEN, request.date)
            it.put(MediaStore.Images.Media.DATE_MODIFIED, request.date / MILL_SECOND_FACTOR)
            it.put(MediaStore.Images.Media.MIME_TYPE, TYPE_JPEG)
            // createImageSaveRequest does not assign orientation, so the request's own value is
            // stored.
            it.put(MediaStore.Images.Media.ORIENTATION, request.orientation)
            it.put(MediaStore.MediaColumns.DATA, request.savePath)
            it.put(MediaStore.Images.Media.SIZE, size)
            it.put(MediaStore.MediaColumns.WIDTH, request.width)
            it.put(MediaStore.MediaColumns.HEIGHT, request.height)
        }
    }

    private fun getUrlFromPath(): Uri {
        // VOLUME_EXTERNAL targets the external images collection.
        val url = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        Logger.debug(TAG, "url: $url")
        return url
    }

    private fun insert(contentResolver: ContentResolver?, url: Uri?, values: ContentValues): Uri? {
        // A missing resolver or url is logged and yields null instead of an exception.
        if (null != contentResolver && null != url) {
            var insertedUri: Uri?
            try {
                // insert can also return null; both that and IllegalStateException end in the null
                // return below.
                insertedUri = contentResolver.insert(url, values)
            } catch (e: IllegalStateException) {
                Logger.error(TAG, "Fail to insert IllegalStateException")
                insertedUri = null
            }
            Logger.debug(TAG, "title = ${values.get(MediaStore.Images.Media.TITLE)}")
            if (null == insertedUri) {
                Logger.logInfo(TAG, "Fail to insert url: url is null")
                return null
            }
            return insertedUri
        }
        Logger.error(TAG, "Failed because contentResolver is null or url is null")
        return null
    }

    private fun updateExif(url: Uri, timestamp: Long) {
        saveExif(url, timestamp)
    }

    private fun saveExif(url: Uri?, timestamp: Long) {
        // DateTimeOriginal uses the EXIF colon-separated format, and SimpleDateFormat renders the
        // instant in the device's default time zone.
        FileUtil.setExifAttribute(url, ExifInterface.TAG_DATETIME_ORIGINAL,
            SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(Date(timestamp)))
    }

    /**
     * prefix and suffix are optional bytes around the payload, and saveBitmapToAlbum passes
     * neither. Returns the count written, or 0 on any caught failure.
     */
    private fun writeToFile(url: Uri, array: ByteArray, prefix: ByteArray? = null, suffix: String? = null): Int {
        Logger.logInfo(TAG, "writeToFile begin")
        lateinit var dataOutputStream: DataOutputStream
        try {
            // Mode "wa" opens the uri for writing in append mode.
            val outputStream = context.contentResolver.openOutputStream(url, "wa")
            // The opened stream is passed to Koin as a parameter to build the DataOutputStream
            // used below.
            dataOutputStream = get(parameters = { parametersOf(outputStream) })
        } catch (e: FileNotFoundException) {
            Logger.error(TAG, "writeToFile fail: FileNotFoundException ${e.message}")
            e.printStackTrace()
            return 0
        } catch (e: IOException) {
            Logger.error(TAG, "writeToFile fail: ${e.message}")
            return 0
        }
        try {
            if (prefix != null) {
                dataOutputStream.write(prefix, 0, prefix.size)
            }
            dataOutputStream.write(array, 0, array.size)
            if (null != suffix) {
                // ISO-8859-1 encodes each char of the suffix as one byte.
                dataOutputStream.write(suffix.toByteArray(Charsets.ISO_8859_1))
            }
            dataOutputStream.flush()
            // size() counts every byte written through this stream; e.g. a 2-byte prefix, a
            // 10-byte array and a 3-char suffix give 15.
            return dataOutputStream.size()
        } catch (e: FileNotFoundException) {
            Logger.error(TAG, "writeToFile fail: FileNotFoundException ${e.message}")
            e.printStackTrace()
            return 0
        } catch (e: IOException) {
            Logger.error(TAG, "writeToFile fail: ${e.message}")
            return 0
        } finally {
            try {
                // A close failure is only logged; the value already chosen by try or catch is
                // still returned.
                dataOutputStream.close()
            } catch (e: IOException) {
                Logger.error(TAG, "writeToFile fail: fail to close data output stream${e.message}")
            }
        }
    }
}
