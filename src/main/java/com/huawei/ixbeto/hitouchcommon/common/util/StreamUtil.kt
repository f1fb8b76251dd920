/*
 * Reads text from assets and bytes from local files, and closes streams without throwing. Before
 * FileUtil opens a local path, it goes through FileToolkit. FileToolkit rejects paths with a ".."
 * segment and removes characters outside an allowed set. Read failures are logged and turned into
 * null or empty results rather than exceptions.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.content.Context
import android.text.TextUtils
import app.log.Logger
import org.apache.commons.io.IOUtils
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

/**
 * 流相关工具类
 */
object StreamUtil {
    private const val TAG = "StreamUtil"

    /**
     * 关闭流
     * @param closeable 流
     */
    @JvmStatic
    fun closeStream(closeable: Closeable?) {
        // A null argument does nothing; an IOException from close is only logged.
        try {
            closeable?.close()
        } catch (exception: IOException) {
            Logger.error(TAG, "closeStream")
        }
    }

    /**
     * 文件相关工具类
     */
    object FileUtil {
        /**
         * 52428800 bytes is 50 * 1024 * 1024, i.e. 50 MiB.
         */
        private const val MAX_FILE_SIZE = 52428800
        private const val TAG = "FileUtil"

        @JvmStatic
        fun getFromAssets(context: Context?, fileName: String?): String? {
            // A null context or a null or empty name returns null before any asset is opened.
            if (TextUtils.isEmpty(fileName) || context == null) {
                Logger.error(TAG, "args is null!")
                return null
            }
            var fis: InputStream? = null
            var jsonStr: String? = null
            try {
                if (fileName != null) {
                    fis = context.assets.open(fileName)
                }
                if (fis == null) {
                    return null
                }
                // The buffer is sized from available() and filled by a single read. An empty asset
                // reads 0 bytes and yields "". A read that returns -1 leaves the result null.
                val bytes = ByteArray(fis.available())
                val size = fis.read(bytes)
                if (size != -1) {
                    jsonStr = String(bytes, StandardCharsets.UTF_8)
                }
            } catch (exception: IOException) {
                Logger.error(TAG, "getFromAssets Exception")
            } finally {
                IOUtils.closeQuietly(fis)
            }
            return jsonStr
        }

        /**
         * 读取输入流内容
         * @param fileName 文件名称
         * @return 内容本地文件内容
         */
        @JvmStatic
        fun readFile(fileName: String?): ByteArray? {
            // A missing or rejected path returns an empty array. null comes back only when reading
            // throws or the file exceeds MAX_FILE_SIZE.
            if (!checkFileExist(fileName)) {
                Logger.debug(TAG, " fileName not exit ")
                return ByteArray(0)
            }
            Logger.debug(TAG, " fileName is $fileName")
            var content: ByteArray? = null
            var fis: FileInputStream? = null
            try {
                // The same character filtering used by checkFileExist is applied, so the file
                // opened is the one whose existence was checked.
                val readFileName = FileToolkit.checkFile(fileName)
                val file = File(readFileName)
                fis = file.inputStream()
                Logger.debug(TAG, " fis is $fis")
                val len = fis.available()
                Logger.debug(TAG, " fis length is $len")
                // Files over the limit are not read at all, so content stays null.
                if (len > MAX_FILE_SIZE) {
                    Logger.debug(TAG, " length is over limit. don't readFile!")
                } else {
                    content = ByteArray(len)
                    val readLen = fis.read(content)
                    Logger.debug(TAG, "file length is $len  and actural read $readLen")
                }
            } catch (exception: IOException) {
                Logger.error(TAG, " IOException ")
            } finally {
                closeStream(fis)
            }
            return content
        }

        fun checkFileExist(fileName: String?): Boolean {
            return when {
                TextUtils.isEmpty(fileName) -> {
                    Logger.error(TAG, "empty path.")
                    false
                }
                // The ".." check runs on the raw name, while the existence check uses the filtered
                // name.
                FileToolkit.isSafePath(fileName) -> {
                    val file = File(FileToolkit.checkFile(fileName))
                    file.exists() && file.isFile
                }
                else -> {
                    Logger.warn(TAG, " fileName not safe ")
                    false
                }
            }
        }
    }

    /**
     * 文件路径安全校验相关工具类
     */
    object FileToolkit {
        private const val TAG = "FileToolkit"
        private const val STRING_BUFFER_INIT_SIZE = 16
        private const val PATH_WHITE_LIST = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghij" +
                "klmnopqrstuvwxyz1234567890-=[];\\',./ ~!@#$%^&*()_+\"{}|:<>?"
        /**
         * Matches a whole string in which ".." forms a complete path segment, bounded by / or \ or
         * the string ends. "a/../b" and ".." match; "a..b" does not. DOTALL lets the wildcards
         * cross newlines.
         */
        private val PATTERN = Pattern.compile("(.*[/\\\\])?\\.\\.([/\\\\].*)?", Pattern.DOTALL)

        @JvmStatic
        fun isSafePath(value: String?): Boolean {
            val isSafePath = !PATTERN.matcher(value).matches()
            if (!isSafePath) {
                Logger.error(TAG, "Invalid path : {}")
            }
            return isSafePath
        }

        @JvmStatic
        fun checkFile(path: String?): String? {
            path ?: return null
            // Keeps only characters found in PATH_WHITE_LIST, in order, and silently drops the
            // rest. For example, "a\tb" becomes "ab", and non-ASCII letters are removed.
            val builder = StringBuilder(STRING_BUFFER_INIT_SIZE)
            val length = path.length

            for (i in 0 until length) {
                for (j in 0 until PATH_WHITE_LIST.length) {
                    if (path[i] == PATH_WHITE_LIST[j]) {
                        builder.append(PATH_WHITE_LIST[j])
                        break
                    }
                }
            }
            return builder.toString()
        }
    }
}
