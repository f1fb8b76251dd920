/*
 * Collects stateless file and storage helpers that catch and log I/O failures rather than throw
 * them, handing back false, null or an empty string instead. closeSilently is the shared cleanup
 * step: the EXIF writer and the bitmap saver call it from their finally blocks, so the descriptor
 * or stream is released whether or not the write succeeded. Asset reading is split in two:
 * loadAsset checks its inputs, then readAssetToString does the streaming and turns read failures
 * into an empty string.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.text.TextUtils

import app.log.Logger

import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.random.Random

import org.apache.commons.io.FileUtils

object FileUtil {
    private const val TAG = "FileUtil"
    /**
     * 关闭
     *
     * @param closeable closeable对象
     */
    @JvmStatic
    fun closeSilently(closeable: Closeable?) {
        // Null is accepted so callers can pass a stream that was never opened; only an IOException
        // from close is swallowed and logged.
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                Logger.error(TAG, String.format(Locale.ROOT, "closeSilently got exception: %s", e.message))
            }
        }
    }

    /**
     * 创建文件夹
     *
     * @param path 文件路径
     * @return 结果
     */
    @JvmStatic
    fun createDirectory(path: String?): Boolean {
        if (path == null) {
            return false
        }
        val albumFile = File(path)
        // Returns true only when this call created the directory. An existing directory yields
        // false, so false does not by itself mean the path is missing; mkdirs also creates any
        // absent parents.
        return if (!albumFile.exists()) {
            val isCreateSuccess = albumFile.mkdirs()
            Logger.debug(TAG, "isCreateSuccess: $isCreateSuccess")
            isCreateSuccess
        } else {
            false
        }
    }

    /**
     * 生成唯一的文件名
     *
     * @return 生成唯一文件名
     */
    fun buildUniqueFileName(): String {
        val millis = System.currentTimeMillis()
        // The 17-digit millisecond timestamp is followed, with no separator, by a random integer
        // from 0 to 1000 inclusive. The suffix is therefore 1 to 4 digits long and the whole name
        // 18 to 21 characters.
        return SimpleDateFormat("yyyyMMddHHmmssSSS").format(millis) + (0..1000).random(Random.Default)
    }

    /**
     * 获得文件canonicalPath
     *
     * @param filePath 文件
     * @return canonicalPath
     */
    @JvmStatic
    fun getCanonicalPath2(filePath: String?): String? {
        if (filePath == null) {
            return null
        }
        // Stays null when canonicalPath throws, so a null result means either null input or an I/O
        // failure while resolving.
        var canonicalPath: String? = null
        try {
            canonicalPath = File(filePath).canonicalPath
        } catch (e: IOException) {
            Logger.error(TAG, e.message)
        }
        return canonicalPath
    }

    /**
     * 获取外部存储路径(适配Android Q)
     *
     * @param context context
     * @return 外部存储路径
     */
    @JvmStatic
    fun getExternalStoragePath(context: Context): String {
        // From Android Q the app-specific external files directory is used, and earlier versions
        // use the shared external storage root. If the chosen directory is null, the method
        // returns an empty string.
        val externalStorageDir = if (SdkVersionUtil.isAndroidQOrLater) {
            context.getExternalFilesDir(null)
        } else {
            @Suppress("DEPRECATION")
            Environment.getExternalStorageDirectory()
        } ?: return ""
        return try {
            externalStorageDir.canonicalPath
        } catch (e: IOException) {
            Logger.error(TAG, "getExternalStorageDirectoryPath IOException")
            ""
        }
    }

    /**
     * 加载本地资源目录文件中的文件内容
     *
     * @param fileName asset文件路径
     * @param context context
     * @return 资源文件读出的内容
     */
    @JvmStatic
    fun loadAsset(fileName: String, context: Context?): String? {
        // A name containing "../" is rejected, so it cannot step out of the asset directory with
        // that sequence. Null is returned for this case and for a missing context or an empty
        // name.
        if (context == null || TextUtils.isEmpty(fileName) || fileName.contains("../")) {
            return null
        }
        return readAssetToString(fileName, context)
    }

    private fun readAssetToString(fileName: String, context: Context): String? {
        var inputStream: InputStream? = null
        var bufferedReader: BufferedReader? = null
        try {
            inputStream = context.assets.open(fileName)
            // available() is only an initial capacity hint, and the builder grows if the asset
            // turns out to be larger.
            val stringBuilder = StringBuilder(inputStream.available() + 10)
            bufferedReader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
            val buffer = CharArray(4096)
            var num = bufferedReader.read(buffer)

            // read returns -1 at end of stream, which ends the loop; chunks of up to 4096 chars
            // are appended in order.
            while (num > 0) {
                stringBuilder.append(buffer, 0, num)
                num = bufferedReader.read(buffer)
            }
            return stringBuilder.toString()
        } catch (e: FileNotFoundException) {
            Logger.error(TAG, "Load file in asset directory error, Invalid file path")
        } catch (e: OutOfMemoryError) {
            Logger.error(TAG, "readStreamToString OutOfMemoryError")
        } catch (e: IOException) {
            Logger.error(TAG, "readStreamToString IOException")
        } finally {
            // The reader and the stream are closed in separate try blocks, so a failure closing
            // the first still lets the second close.
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                Logger.error(TAG, "loadAsset bufferedReader close IOException")
            }
            try {
                inputStream?.close()
            } catch (e: IOException) {
                Logger.error(TAG, "loadAsset inputStream close IOException")
            }
        }
        // Reached only after a caught exception. An empty asset also yields an empty string, so
        // the result alone does not tell a failed read from an empty file.
        return ""
    }

    /**
     * 设置ExifInterface描述字符串
     *
     * @param uri 文件uri
     */
    @JvmStatic
    fun setExifAttribute(uri: Uri?, tag: String, value: String?) {
        if (uri == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(value)) {
            Logger.logInfo(TAG, "uri is null or tag or description is empty")
            return
        }
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        try {
            // The descriptor is opened in read-write mode because saveAttributes writes the
            // changed EXIF data back through it.
            parcelFileDescriptor = AppContextHolder.appContext!!.contentResolver.openFileDescriptor(uri, "rw")
            if (parcelFileDescriptor != null) {
                val imageAttributes = ExifInterface(parcelFileDescriptor.fileDescriptor)
                imageAttributes.setAttribute(tag, value)
                imageAttributes.saveAttributes()
            } else {
                Logger.logInfo(TAG, "parcelFileDescriptor is null")
            }
        } catch (e: SecurityException) {
            Logger.error(TAG, "setJpegImageUriExifInterfaceMessage SecurityException")
        } catch (e: IOException) {
            Logger.error(TAG, "setJpegImageUriExifInterfaceMessage IOException")
        } finally {
            closeSilently(parcelFileDescriptor)
        }
    }

    /**
     * bitmap 保存为文件
     *
     * @param path 文件路径
     * @param bitmap 位图
     * @return 结果
     */
    @JvmStatic
    fun saveBitmap(path: String?, bitmap: Bitmap?): Boolean {
        var isSaveSuccess = false
        val file = FileUtils.getFile(path)
        // A null file or bitmap returns false before any directory is touched.
        if (file == null || bitmap == null) {
            Logger.debug(TAG, "file is null")
            return false
        }
        val parentFile = file.parentFile
        // A missing parent directory is created first, and if mkdirs fails the save is abandoned
        // with false.
        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
            Logger.debug(TAG, "create parent fail")
            return false
        }
        var mFileOutputStream: FileOutputStream? = null
        try {
            mFileOutputStream = FileUtils.openOutputStream(file)
            // Compresses as JPEG at quality 100. The result is compress's own success flag, and it
            // stays false when opening the stream throws.
            isSaveSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream)
        } catch (e: IOException) {
            Logger.error(TAG, "Failed to write data" + e.message)
        } finally {
            closeSilently(mFileOutputStream)
        }
        return isSaveSuccess
    }
}
