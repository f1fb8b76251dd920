/*
 * Gathers file helpers used from Kotlin and, through @JvmStatic, from Java: existence checks
 * behind StreamUtil path checks, copies between files, folders and content URIs, directory
 * creation and recursive deletion, reads of assets, provider files and local files, Bitmap
 * decoding and encoding, SHA-256 comparison, and text writes that end with an SFP label. Most
 * failures are logged and returned as -1, null or false rather than thrown. Text writes go through
 * createFileWithDeleteExisted, which runs pathFilter before it deletes and recreates the target.
 * deleteFile is the only method that writes the object-level file and flag fields.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import app.log.Logger
import app.util.SfpLabelUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.Normalizer
import kotlin.jvm.JvmStatic
import org.apache.commons.io.IOUtils
import org.json.JSONException
import org.json.JSONObject

object FileUtil {
    /**
     * Used as the copy buffer size and, squared, as the bytes-per-megabyte factor in readFile.
     */
    private const val BYTE_LENGTH = 1024

    private const val TAG = "Digest_FileUtil"

    private const val COMPRESS_QUALITY = 90

    private const val CUM_NUM = 20

    /**
     * 52,428,800 bytes; readFile never allocates more than this.
     */
    private const val MAX_FILE_SIZE = 50 * 1024 * 1024

    private const val ENCODING = "utf-8"

    /**
     * Error code returned by the copy methods; success is 0.
     */
    private const val DEFAULT_VALUE = -1

    /**
     * Written only by deleteFile, so it holds the File from the most recent deleteFile call.
     */
    private var file: File? = null

    /**
     * Written only by deleteFile and reset to false at the start of each call.
     */
    private var flag = false

    /**
     * Recomputed on every access, so a change in the SD card path shows up on the next call; the
     * value always ends with a separator.
     */
    private val basePath: String
        get() = CommonUtils.getHiActionSDCardPath() + File.separator + "Digest" + File.separator

    /**
     * Directory that copySdcardFile makes sure exists before it copies, whatever the target path
     * is.
     */
    private val mhtPath: String
        get() = basePath + "mht_cache/"

    /**
     * Returns true only for an existing regular file; directories, empty names, paths rejected by
     * isSafePath and names that checkFile maps to null all give false.
     */
    @JvmStatic
    fun checkFileExist(fileName: String?): Boolean {
        if (TextUtils.isEmpty(fileName)) {
            Logger.debug(TAG, "empty path. ")
            return false
        }
        // Stays null if the File constructor throws SecurityException, which makes the final check
        // return false.
        var file: File? = null
        if (!StreamUtil.FileToolkit.isSafePath(fileName)) {
            Logger.warn(TAG, " fileName not safe ")
            return false
        }
        // The existence check runs on the path returned by checkFile, not on the raw argument.
        val filePath = StreamUtil.FileToolkit.checkFile(fileName) ?: return false
        try {
            file = File(filePath)
        } catch (e: SecurityException) {
            Logger.error(TAG, "checkFile exist Security Exception!")
        }
        return file != null && file.exists() && file.isFile
    }

    /**
     * 只负责文件是否存在的判断，路径只做安全校验，不经过白名单过滤
     * @param path 文件路径
     * @return 是否存在当前文件
     */
    @JvmStatic
    fun checkFileExistWithoutWhiteListFilter(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) {
            Logger.debug(TAG, "empty path. ")
            return false
        }
        var file: File? = null
        if (!StreamUtil.FileToolkit.isSafePath(path)) {
            Logger.warn(TAG, " fileName not safe ")
            return false
        }
        try {
            file = File(path)
        } catch (e: SecurityException) {
            Logger.error(TAG, "checkFile exist Security Exception!")
        }
        return file != null && file.exists() && file.isFile
    }

    /**
     * A null argument does nothing; only IOException from close is swallowed and logged.
     */
    @JvmStatic
    fun closeSilently(c: Closeable?) {
        if (c == null) {
            return
        }
        try {
            c.close()
        } catch (e: IOException) {
            Logger.error(TAG, "closeSilently error")
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on bad input, which ends up here as a null
     * result; BitmapFactory itself returns null for bytes it cannot decode.
     */
    @JvmStatic
    fun convertByte2Bitmap(imageStr: String?): Bitmap? {
        try {
            val imageByte: ByteArray?
            imageByte = Base64.decode(imageStr, Base64.DEFAULT)
            // An empty decode result skips BitmapFactory and falls through to return null.
            if (imageByte != null && imageByte.isNotEmpty()) {
                return BitmapFactory.decodeByteArray(imageByte, 0, imageByte.size)
            }
        } catch (e: IllegalArgumentException) {
            Logger.error(TAG, "convertByte2Bitmap failed")
        }
        return null
    }

    /**
     * Copies the tree recursively and creates the destination first; files that already exist in
     * the destination are overwritten, because FileOutputStream truncates them.
     */
    @JvmStatic
    fun copyFolder(fromFile: String, toFile: String): Boolean {
        Logger.logInfo(TAG, "copyFolder")
        val destFile = File(toFile)
        if (!destFile.exists()) {
            val dirState = destFile.mkdirs()
            if (!dirState) {
                Logger.logInfo(TAG, "cannot create directory")
                return false
            }
        }
        // File.list() returns null when fromFile is not a readable directory, so that case returns
        // false before anything is copied.
        val files = File(fromFile).list() ?: return false
        files.forEach {
            // Avoids a doubled separator when fromFile already ends with one, for example "a/"
            // plus "x" gives "a/x" rather than "a//x".
            val sourceEntry = if (fromFile.endsWith(File.separator)) {
                File(fromFile + it)
            } else {
                File(fromFile + File.separator + it)
            }
            if (sourceEntry.isDirectory) {
                copyFolder(fromFile + File.separator + it, toFile + File.separator + it)
            } else {
                if (!sourceEntry.exists() || !sourceEntry.isFile || !sourceEntry.canRead()) {
                    Logger.logInfo(TAG, "fromFile cannot read")
                    // Returns false at the first unreadable file; files copied before it stay in
                    // the destination.
                    return false
                }
                var fileInputStream: FileInputStream? = null
                var fileOutputStream: FileOutputStream? = null
                try {
                    fileInputStream = FileInputStream(sourceEntry)
                    // The destination keeps the source entry's file name inside toFile.
                    fileOutputStream = FileOutputStream(toFile + File.separator + sourceEntry.name)
                    val buffer = ByteArray(BYTE_LENGTH)
                    var length = fileInputStream.read(buffer)
                    while (length != -1) {
                        fileOutputStream.write(buffer, 0, length)
                        length = fileInputStream.read(buffer)
                    }
                } catch (e: FileNotFoundException) {
                    Logger.error(TAG, "copyFolder FileNotFoundException")
                    return false
                } catch (e: IOException) {
                    Logger.error(TAG, "copyFolder IOException")
                    return false
                } finally {
                    releaseInputStream(fileInputStream)
                    releaseOutputStream(fileOutputStream)
                }
            }
        }
        return true
    }

    /**
     * Returns 0 after a complete byte copy and DEFAULT_VALUE if canonicalization, the existence
     * check, creating the mht cache directory or any stream step fails.
     */
    @JvmStatic
    fun copySdcardFile(fromFile: String?, toFile: String?): Int {
        val sourceFile = File(fromFile)
        val targetFile = File(toFile)
        val fromPath: String
        val toPath: String
        try {
            // Canonical paths resolve "." and ".." and symbolic links before the existence check
            // and the copy use them.
            fromPath = sourceFile.canonicalPath
        } catch (thr: IOException) {
            Logger.error(TAG, "getCanonicalPath IOException")
            return DEFAULT_VALUE
        }
        try {
            toPath = targetFile.canonicalPath
        } catch (ee: IOException) {
            Logger.error(TAG, "getCanonicalPath IOException")
            return DEFAULT_VALUE
        }
        Logger.debug(TAG, "from sFile: " + fromPath + "   copy to sFile: " + toPath)
        // The source must pass the same isSafePath and checkFile gate as any other checkFileExist
        // call.
        if (!checkFileExist(fromPath)) {
            Logger.error(TAG, "mht path exist, but sFile not exist.")
            return DEFAULT_VALUE
        }
        createDir(mhtPath) ?: return DEFAULT_VALUE

        var result = DEFAULT_VALUE
        try {
            FileInputStream(fromPath).use { input ->
                FileOutputStream(toPath).use { out ->
                    val buffer = ByteArray(BYTE_LENGTH)
                    while (true) {
                        val num = input.read(buffer)
                        // read returns -1 at end of stream; a zero count also ends the loop.
                        if (num <= 0) {
                            break
                        }
                        out.write(buffer, 0, num)
                    }
                    result = 0
                }
            }
            // Reached only after both use blocks close without throwing, so 0 always means the
            // output stream was closed.
            return 0
        } catch (e: FileNotFoundException) {
            Logger.error(TAG, "copySdcardFile FileNotFoundException")
        } catch (e: IOException) {
            Logger.error(TAG, "copySdcardFile IOException")
        }
        return result
    }

    /**
     * Copies a content URI to a local path and returns 0 on success or DEFAULT_VALUE on failure;
     * if the target already exists, it returns 0 at once and copies nothing.
     */
    @JvmStatic
    fun copyUriFile(fromFileUri: Uri?, toFile: String?): Int {
        val targetFile = File(toFile)
        val toPath: String
        try {
            toPath = targetFile.canonicalPath
        } catch (ee: IOException) {
            Logger.error(TAG, "getCanonicalPath IOException")
            return DEFAULT_VALUE
        }
        if (fromFileUri == null) {
            Logger.error(TAG, "fromFileUri is null")
            return DEFAULT_VALUE
        }
        val fileInstance = File(toPath)
        if (fileInstance.exists()) {
            return 0
        }
        var parentPath = fileInstance.parent
        // Makes sure the parent directory exists, because FileOutputStream does not create missing
        // directories.
        val dir = createDir(parentPath)
        if (dir == null) {
            return DEFAULT_VALUE
        }
        Logger.debug(TAG, "from sFile: " + fromFileUri + "   copy to sFile: " + toPath)
        val fosfrom = try {
            // ContentResolver throws FileNotFoundException when the provider cannot open the URI,
            // and SecurityException when it lacks read permission.
            val contentResolver = IxbeToEnvironmentUtil.getAppContext().contentResolver
            contentResolver.openInputStream(fromFileUri)
        } catch (e: FileNotFoundException) {
            Logger.error(TAG, "copyUriFile FileNotFoundException")
            return DEFAULT_VALUE
        } catch (e: IOException) {
            Logger.error(TAG, "copyUriFile IOException")
            return DEFAULT_VALUE
        } catch (e: SecurityException) {
            Logger.error(TAG, "copyUriFile SecurityException")
            return DEFAULT_VALUE
        }

        var result = DEFAULT_VALUE
        return try {
            fosfrom.use { input ->
                FileOutputStream(toPath).use { outputStream ->
                    if (input == null) {
                        Logger.error(TAG, "fosfrom is null")
                        fileInstance.delete()
                        return DEFAULT_VALUE
                    }
                    // IOUtils.copy streams every byte with its own buffer; both streams are closed
                    // by the enclosing use blocks.
                    IOUtils.copy(input, outputStream)
                    result = 0
                    Logger.logInfo(TAG, "copyUriFile success")
                }
            }
            0
        } catch (e: FileNotFoundException) {
            Logger.error(TAG, "copyUriFile FileNotFoundException")
            // Each failure deletes the partly written target, so a later call does not hit the
            // early exists check and report 0 by mistake.
            fileInstance.delete()
            // result is still DEFAULT_VALUE here, because every path that sets it to 0 then
            // returns 0 directly.
            result
        } catch (e: IOException) {
            Logger.error(TAG, "copyUriFile IOException")
            fileInstance.delete()
            result
        } catch (e: SecurityException) {
            Logger.error(TAG, "copyUriFile SecurityException")
            fileInstance.delete()
            result
        }
    }

    /**
     * Returns the directory File when it already exists or mkdirs succeeds, and null for a null
     * path or a failed mkdirs; the caller cannot tell a newly created directory from an existing
     * one.
     */
    @JvmStatic
    fun createDir(absPath: String?): File? {
        Logger.debug(TAG, " createdif path is:$absPath")
        if (absPath == null) {
            return null
        }
        val folder = File(absPath)
        // exists() is also true for a regular file, so a file at absPath is returned as-is.
        if (!folder.exists()) {
            val iscreate = folder.mkdirs()
            Logger.debug(TAG, "iscreate is:$iscreate")
            return if (iscreate) {
                folder
            } else {
                null
            }
        }
        return folder
    }

    @JvmStatic
    @Throws(IOException::class)
    private fun createFileWithDeleteExisted(parentDirectory: File, path: String?): File? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val filterdPath = pathFilter(path!!)
        var result: File? = null
        try {
            result = File(parentDirectory, filterdPath)
            if (result.exists()) {
                val isDelete = result.delete()
                Logger.logInfo(TAG, "createFileWithDeleteExisted: delete path file $isDelete")
            }
            // createNewFile throws IOException, for example when the parent is missing; that
            // exception is passed to the caller. A false result is only logged, and the File is
            // still returned.
            val isCreateNewFile = result.createNewFile()
            Logger.logInfo(TAG, "createFileWithDeleteExisted: create path file $isCreateNewFile")
        } catch (e: SecurityException) {
            Logger.error(TAG, "createFileWithDeleteExisted: occurred IOException or SecurityException")
        }
        return result
    }

    @JvmStatic
    fun createSdCardDir(abspath: String?, name: String?): File? {
        // A null abspath or name is joined as the text "null", for example createSdCardDir(null,
        // "x") targets "null/x".
        val path = abspath + File.separator + name
        Logger.debug(TAG, " abspath is: " + abspath + " name is " + name)
        return createDir(path)
    }

    /**
     * Deletes depth first: every child must be deleted before the directory itself, and the first
     * failure returns false at once, leaving the remaining entries in place. A plain file path
     * works too, since its delete happens directly.
     */
    @JvmStatic
    fun deleteDirectory(sPath: String?): Boolean {
        var localPath = sPath
        // NFKC normalization turns compatibility characters such as full-width letters into their
        // standard forms before the path is used.
        localPath = Normalizer.normalize(localPath, Normalizer.Form.NFKC)
        if (!localPath.endsWith(File.separator)) {
            // The added trailing separator is dropped by the File constructor, so it does not
            // change which entry is tested.
            localPath += File.separator
        }
        val dirFile = File(localPath)
        if (!dirFile.exists()) {
            return false
        }

        var flag = false
        if (dirFile.isDirectory && dirFile.listFiles() != null) {
            val files = dirFile.listFiles()
            files.forEach {
                flag = deleteDirectory(it.path)
                if (!flag) {
                    return false
                }
            }
        }
        if (!dirFile.delete()) {
            return false
        }
        return true
    }

    /**
     * Deletes only an existing regular file whose name passes isSafePath and checkFile;
     * directories and rejected names give false.
     */
    @JvmStatic
    fun deleteFile(fileName: String?): Boolean {
        if (fileName == null) {
            return false
        }
        flag = false
        if (!StreamUtil.FileToolkit.isSafePath(fileName)) {
            Logger.warn(TAG, " fileName not safe ")
            return false
        }
        val filePath = StreamUtil.FileToolkit.checkFile(fileName) ?: return false
        file = File(filePath)
        if (file!!.isFile && file!!.exists()) {
            flag = file!!.delete()
        }
        return flag
    }

    /**
     * Reads the whole asset into a String with the byte count from available(); Kotlin's
     * String(ByteArray) decodes it as UTF-8.
     */
    @JvmStatic
    fun getAssets(context: Context?, url: String): String? {
        if (context == null) {
            Logger.debug(TAG, "context is null")
            return null
        }
        return try {
            context.assets.open(url).use { istr ->
                val buffer = ByteArray(istr.available())
                val length = istr.read(buffer)
                Logger.debug(TAG, "the read length is $length")
                String(buffer)
            }
        } catch (e: IOException) {
            Logger.error(TAG, "the read asset sFile error")
            null
        }
    }

    /**
     * Returns null for a missing file, an IOException, or bytes that BitmapFactory cannot decode.
     */
    @JvmStatic
    fun getImageBitmap(filePar: String?): Bitmap? {
        val file = File(filePar)
        if (!file.exists()) {
            Logger.error(TAG, "the sFile is not exists")
            return null
        }
        return try {
            FileInputStream(file).use { fileInputStream -> BitmapFactory.decodeStream(fileInputStream) }
        } catch (e: IOException) {
            Logger.error(TAG, "the sFile not find")
            null
        }
    }

    /**
     * Opens the URI read-only through ContentResolver and decodes the bytes as UTF-8; any
     * IOException or SecurityException leaves the result null.
     */
    @JvmStatic
    fun getProviderFileContent(context: Context?, fileUrl: String): String? {
        var result: String? = null
        if (context == null) {
            Logger.debug(TAG, "context is null")
            return null
        }

        try {
            val fileUri = Uri.parse(fileUrl)
            // use closes the ParcelFileDescriptor after the inner stream has been closed.
            context.contentResolver.openFileDescriptor(fileUri, "r").use { pfd ->
                val fileUrid = pfd?.fileDescriptor
                FileInputStream(fileUrid).use { inst ->
                    val buffer = ByteArray(inst.available())
                    val length = inst.read(buffer)
                    Logger.debug(TAG, "the read length is $length")
                    result = String(buffer)
                }
            }
        } catch (e: IOException) {
            Logger.error(TAG, "getProviderFileContent, IOException")
        } catch (e: SecurityException) {
            Logger.error(TAG, "getProviderFileContent, SecurityException")
        }

        return result
    }

    /**
     * Expects the asset to hold a single JSON object; a missing key makes getString throw
     * JSONException, which returns null. Non-string values come back in their string form.
     */
    @JvmStatic
    fun getValueFromAssertFile(fileUrl: String?, key: String?, context: Context?): String? {
        try {
            if (fileUrl.isNullOrBlank() || key.isNullOrBlank()) {
                return null
            }
            val assetsContent = getAssets(context, fileUrl) ?: return null
            val jsonObject = JSONObject(assetsContent)
            return jsonObject.getString(key)
        } catch (ex: JSONException) {
            Logger.error(TAG, "fetchValueFromAssertFile jsonError $ex")
            return null
        }
    }

    /**
     * Removes traversal sequences in a fixed order: "..\\", then "../", then "./". The order
     * matters, for example "../x" becomes "x", but if "./" were removed first, the same input
     * would become ".x".
     */
    @JvmStatic
    fun pathFilter(path: String): String {
        var resultPath = path
        if (resultPath.contains("..\\")) {
            resultPath = resultPath.replace("..\\", "")
        }
        if (resultPath.contains("../")) {
            resultPath = resultPath.replace("../", "")
        }
        if (resultPath.contains("./")) {
            resultPath = resultPath.replace("./", "")
        }
        return resultPath
    }

    /**
     * Runs the isSafePath and checkFile gate a second time after checkFileExist, then reads the
     * whole file with a single read call into a buffer sized from available().
     */
    @JvmStatic
    fun readFile(fileName: String?): ByteArray? {
        var buffer: ByteArray? = null
        if (!checkFileExist(fileName)) {
            Logger.debug(TAG, " fileName not exit ")
            return null
        }
        Logger.debug(TAG, " fileName is $fileName")
        if (!StreamUtil.FileToolkit.isSafePath(fileName)) {
            Logger.warn(TAG, " fileName not safe ")
            return null
        }
        val filePath = StreamUtil.FileToolkit.checkFile(fileName) ?: return null
        val file = File(filePath)
        try {
            FileInputStream(file).use { fileInputStream ->
                val size = fileInputStream.available()
                Logger.debug(TAG, " fis length is $size")
                // Above the limit, the buffer is capped at 50 * 1024 * 1024 bytes, so at most the
                // first 52,428,800 bytes are read and returned.
                if (size > MAX_FILE_SIZE) {
                    val maxSize = 50
                    Logger.debug(TAG, " length is over limit. don't readFile!")
                    buffer = ByteArray(maxSize * BYTE_LENGTH * BYTE_LENGTH)
                } else {
                    buffer = ByteArray(size)
                }
                val length = fileInputStream.read(buffer)
                Logger.debug(TAG, "sFile length is $size  and actural read $length")
            }
        } catch (e: IOException) {
            Logger.error(TAG, "readFile IOException ")
        }
        // Stays null if the stream failed to open; if only the read failed, the allocated buffer
        // is still returned, with unread parts left as zeros.
        return buffer
    }

    @JvmStatic
    private fun releaseInputStream(fileInputStream: FileInputStream?) {
        if (fileInputStream != null) {
            try {
                fileInputStream.close()
            } catch (e: IOException) {
                Logger.error(TAG, "copyFolder fileInputStream finally IOException")
            }
        }
    }

    @JvmStatic
    private fun releaseOutputStream(fileOutputStream: FileOutputStream?) {
        if (fileOutputStream != null) {
            try {
                // Flushes before closing so buffered bytes reach the file before the handle is
                // released.
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: IOException) {
                Logger.error(TAG, "copyFolder fileOutputStream finally IOException")
            }
        }
    }

    // 文件保存至内置存储，并按是否为会话打上S3或S2的标签
    @JvmStatic
    fun saveToInternalStorage(bitmapImage: Bitmap, imageName: String?, isSession: Boolean): String? {
        // Returns an empty string for an empty bitmap or name, but null when writing fails.
        if (BitmapUtil.isEmptyBitmap(bitmapImage) || imageName.isNullOrEmpty()) {
            return ""
        }
        var directory: String? = null
        val cw = ContextWrapper(IxbeToEnvironmentUtil.getAppContext())
        val directoryFile: File = cw.filesDir
        // The image name is used directly as a child of the app's internal filesDir.
        val mypath = File(directoryFile, imageName)
        try {
            FileOutputStream(mypath).use { fos ->
                bitmapImage.compress(Bitmap.CompressFormat.PNG, COMPRESS_QUALITY, fos)
                // Returns the canonical path of the directory, not of the image file; callers must
                // add imageName themselves.
                directory = directoryFile.canonicalPath
            }
        } catch (e: FileNotFoundException) {
            Logger.error(TAG, "saveToInternalStorage file not found")
        } catch (e: IOException) {
            Logger.error(TAG, "getCanonicalPath io exception")
        }
        // 会话文件打上S3标签，否则打上S2标签
        if (isSession) {
            SfpLabelUtil.applyS3Label(BaseAppUtil.getContext(), mypath.path)
        } else {
            SfpLabelUtil.applyS2Label(BaseAppUtil.getContext(), mypath.path)
        }
        return directory
    }

    /**
     * Returns true only when the SHA-256 that Encrypt computes over the local file equals
     * webinfoDigest as an exact, case-sensitive string match. Because webinfoDigest is non-null,
     * an empty path or a missing file always gives false.
     */
    @JvmStatic
    fun verifyModelSha256(filePath: String, webinfoDigest: String): Boolean {
        var modelDigest: String? = null
        Logger.debug(TAG, "get content sFile path = $filePath")
        if (TextUtils.isEmpty(filePath)) {
            Logger.debug(TAG, "sFile path is null, and currentdigest is null")
        } else {
            val originFilePath = Normalizer.normalize(filePath, Normalizer.Form.NFKC)

            val localPath = if (originFilePath.startsWith("file://")) {
                originFilePath.replace("file://", "")
            } else {
                originFilePath
            }

            // The file must also pass the isSafePath and checkFile gate inside checkFileExist, or
            // its digest is never computed.
            if (checkFileExist(localPath)) {
                val file = File(localPath)
                modelDigest = Encrypt.getFileSHA256(file)
            } else {
                Logger.debug(TAG, "sFile is not exist currentdigest is null")
            }
        }
        return if (TextUtils.equals(modelDigest, webinfoDigest)) {
            true
        } else {
            Logger.debug(TAG, "sFile sha256 is not same," +
                    "and return null, current digest = $modelDigest  and db digest is $webinfoDigest")
            false
        }
    }

    /**
     * Appends when append is true and truncates otherwise; IOException is only logged, so the
     * caller cannot tell whether the write succeeded.
     */
    @JvmStatic
    fun write(buffer: ByteArray?, name: String?, append: Boolean) {
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(name, append)
            fos.write(buffer)
        } catch (e: IOException) {
            Logger.error(TAG, "catch write IOException.")
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                Logger.error(TAG, "finally write IOException.")
            }

        }
    }

    /**
     * Replaces any existing file at the filtered canonical path with the UTF-8 content, then
     * applies the S2 label to the path argument; a null result from file creation returns without
     * writing.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun write2FileForDigest(path: String, content: String?) {
        Logger.debug(TAG, "path is: $path and content is: $content")
        val file = createFileWithDeleteExisted(path) ?: run {
            Logger.error(TAG, "write2File readFile is null")
            return
        }
        try {
            FileOutputStream(file).use { fos ->
                OutputStreamWriter(fos, ENCODING).use { osw ->
                    osw.write(content)
                    osw.flush()
                    // The label is applied after flush, so it goes on a file that already holds
                    // the content.
                    SfpLabelUtil.applyS2Label(IxbeToEnvironmentUtil.getAppContext(), path)
                }
            }
        } catch (e: IOException) {
            Logger.error(TAG, "write file IOException occurred")
        }
    }

    /**
     * Canonicalizes the path, creates missing parent directories and writes JPEG at
     * COMPRESS_QUALITY; the result is the value returned by Bitmap.compress. FileNotFoundException
     * from opening the stream is passed to the caller.
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun writeBitmapToFile(filePath: String, bitmap: Bitmap): Boolean {
        val imageFile = try {
            File(filePath).canonicalFile
        } catch (ee: IOException) {
            Logger.error(TAG, "Failed to new filePath file")
            null
        } ?: return false

        // A canonical path with no parent, such as the filesystem root, returns false.
        val parentFile = imageFile.parentFile ?: return false
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            Logger.debug(TAG, "create parent fail")
            return false
        }
        var fos: FileOutputStream? = null
        return try {
            fos = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, fos)
        } catch (e: IllegalArgumentException) {
            Logger.error(TAG, "Failed to write data")
            false
        } finally {
            closeSilently(fos)
        }
    }

    /**
     * pathFilter runs before canonicalization, so traversal sequences are stripped from the text
     * first. An existing entry is deleted first, so the new file always starts empty.
     */
    @JvmStatic
    @Throws(IOException::class)
    private fun createFileWithDeleteExisted(path: String?): File? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val filterdPath = pathFilter(path!!)
        var result: File? = null
        try {
            // The File stays null if canonicalFile throws SecurityException, and the method then
            // returns null.
            result = File(filterdPath).canonicalFile
            if (result!!.exists()) {
                val isDelete = result!!.delete()
                Logger.logInfo(TAG, "createFileWithDeleteExisted: delete path file $isDelete")
            }
            val isCreateNewFile = result!!.createNewFile()
            Logger.logInfo(TAG, "createFileWithDeleteExisted: create path file $isCreateNewFile")
        } catch (e: SecurityException) {
            Logger.error(TAG, "createFileWithDeleteExisted: occurred IOException or SecurityException")
        }
        return result
    }

    /**
     * Same as the single-path overload, but path is resolved against fileDir, and the label goes
     * to the created file's own path.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun write2FileForDigest(fileDir: File, path: String, content: String?) {
        Logger.debug(TAG, "write2FileForDigest path is: $path and content is: $content")
        val file = createFileWithDeleteExisted(fileDir, path) ?: run {
            Logger.error(TAG, "write2FileForDigest write2File readFile is null")
            return
        }
        try {
            FileOutputStream(file).use { fos ->
                OutputStreamWriter(fos, ENCODING).use { osw ->
                    osw.write(content)
                    osw.flush()
                    SfpLabelUtil.applyS2Label(IxbeToEnvironmentUtil.getAppContext(), file.path)
                }
            }
        } catch (e: IOException) {
            Logger.error(TAG, "write2FileForDigest write file IOException occurred")
        }
    }
}
