/*
 * Computes SHA-256 digests of a file's contents or of a string's UTF-8 bytes and renders them as
 * lowercase hex through byteArray2Hex, two characters per byte. A 32-byte digest therefore becomes
 * 64 characters. Failures are logged and returned as null for files and as an empty string for
 * strings.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.text.TextUtils
import app.log.Logger
import org.apache.commons.io.FileUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Encrypt {
    private const val TAG = "Encrypt"
    private const val SHIFT_BITS = 4
    private const val AND_CONSTANT_F0 = 0xf0
    private const val AND_CONSTANT_F = 0x0f

    private const val BYTE_BUFFER_CONSTANT = 2
    private const val BYTE_BUFFER_INIT_SIZE = 1024

    private val HEXDIGITS =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')


    /**
     * Calculate SHA-256 of file content
     * @param file file to hash
     * @return SHA-256 string
     */
    @JvmStatic
    fun getFileSHA256(file: File): String? {
        var messageDigest: MessageDigest
        try {
            // The digest is obtained before the file is opened, so a missing algorithm returns
            // early without touching any stream.
            messageDigest = MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            Logger.error(TAG, "Sha256Encrypt exception")
            return null
        }

        var inStream: FileInputStream? = null
        var outStream: ByteArrayOutputStream? = null

        try {
            inStream = FileUtils.openInputStream(file)
            outStream = ByteArrayOutputStream()

            val buffer = ByteArray(BYTE_BUFFER_INIT_SIZE)
            var len: Int
            // The whole file is copied into memory first and digested with a single update call,
            // so memory use grows with file size. The loop ends when read returns -1 at end of
            // file.
            len = inStream!!.read(buffer)

            while (len > 0) {
                outStream.write(buffer, 0, len)
                len = inStream.read(buffer)
            }

            val byteArray = outStream.toByteArray()
            messageDigest.update(byteArray)
            return byteArray2Hex(messageDigest.digest())

        } catch (e: IOException) {
            Logger.error(TAG, "getFileString, catch IOException!")
            return null
        } finally {
            try {
                // Both streams are closed on success and on failure. A close failure is only
                // logged and does not change the value already chosen for return.
                inStream?.close()
                outStream?.close()
            } catch (e: IOException) {
                Logger.error(TAG, "getFileSHA256 IOException")
            }
        }
    }

    /**
     * encrypt input string into SHA256 hash 
     * @param str input string
     * @return SHA256 hash 
     */
    @JvmStatic
    fun getSHA256String(str: String?): String {
        var digestStr = ""
        // Null or empty input skips hashing and returns "", not the SHA-256 of an empty string.
        if (!TextUtils.isEmpty(str)) {
            try {
                val strTemp = str?.toByteArray(StandardCharsets.UTF_8)
                val messageDigest = MessageDigest.getInstance("SHA-256")
                messageDigest.update(strTemp)
                val resultBytes = messageDigest.digest()
                digestStr = byteArray2Hex(resultBytes)
            } catch (e: NoSuchAlgorithmException) {
                Logger.debug(TAG, "NoSuchAlgorithmException: $e")
            }
        }

        return digestStr
    }

    fun byteArray2Hex(bytes: ByteArray): String {
        return byteArray2Hex(bytes, 0, bytes.size)
    }

    private fun byteArray2Hex(bytes: ByteArray, index: Int, length: Int): String {
        // Capacity is two characters per byte, so 32 bytes reserves 64.
        val sb = StringBuffer(length * BYTE_BUFFER_CONSTANT)
        val end = index + length
        for (i in index until end) {
            appendHexPair(bytes[i], sb)
        }
        return sb.toString()
    }

    private fun appendHexPair(b: Byte, sb: StringBuffer) {
        // toInt sign-extends negative bytes, so the masks keep each index in 0..15. For byte 0x3c,
        // (0x3c and 0xf0) shr 4 = 3 and 0x3c and 0x0f = 12, which appends "3c". For byte -1 both
        // halves are 15, which appends "ff".
        val c0 = HEXDIGITS[(b.toInt() and AND_CONSTANT_F0) shr SHIFT_BITS]
        val c1 = HEXDIGITS[b.toInt() and AND_CONSTANT_F]
        sb.append(c0).append(c1)
    }

}
