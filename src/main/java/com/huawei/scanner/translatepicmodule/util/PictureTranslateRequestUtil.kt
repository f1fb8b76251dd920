/*
 * Prepares strings from images and text: a JPEG Base64 encoding of a bitmap, a shortened form of a
 * long string, and an uppercase hexadecimal SHA-256 of a string. The methods share no state and
 * can be called in any order. Each one returns null for null input, and getBitmapBase64 also
 * returns null for an empty bitmap.
 */
package com.huawei.scanner.translatepicmodule.util

import android.graphics.Bitmap
import android.util.Base64
import app.log.Logger
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 请求签名工具类
 *
 */
object PictureTranslateRequestUtil {
    private const val TAG: String = "RequestSignUtil"

    // 字节的长度
    private const val BYTE_LENGTH = 1024

    // 字符串总长度
    private const val TOTAL_LENGTH = 10 * 2

    // 字符串开始部分长度
    private const val BEGIN_LENGTH = 10

    // 字符串结尾部分长度
    private const val END_LENGTH = 10

    // SHA256 位移常量
    private const val SHIFT_UNIT = 4

    // SHA256 位移函数常数
    private const val SHIFT_MATCH = 15

    // 求两倍时的定义
    private const val TWICE = 2

    // 图片质量
    private const val BITMAP_QUALITY = 65

    /**
     * 获取图片的base64字符串
     *
     * @param bitmap 图片
     * @return 图片字符串
     */
    @JvmStatic
    fun getBitmapBase64(bitmap: Bitmap): String? {
        Logger.info(TAG, "get bitmap base64")
        if (BitmapUtil.isEmptyBitmap(bitmap)) {
            return null
        }
        val copyBitmap = Bitmap.createBitmap(bitmap)
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Compression always uses JPEG at BITMAP_QUALITY 65.
        copyBitmap.compress(Bitmap.CompressFormat.JPEG, BITMAP_QUALITY, byteArrayOutputStream)
        val bitmapBytes = byteArrayOutputStream.toByteArray()
        Logger.debug(TAG, "bitmap=(${copyBitmap.width},${copyBitmap.height})")
        // Base64.DEFAULT inserts line breaks into long output, so the result is not a single line.
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
    }

    /**
     * 获取原字符串
     *
     * @param srcString 上传的图片字符串
     * @return 原字符串
     */
    @JvmStatic
    fun getOriginCharacter(srcString: String?): String? {
        Logger.info(TAG, "get origin character")
        if (srcString == null) {
            return null
        }
        val length = srcString.length
        // Strings of up to TOTAL_LENGTH (20) characters come back unchanged. Longer ones become
        // the first 10 characters, the decimal length and the last 10 characters; for example, a
        // 30-character string gives 10 + "30" + 10 = 22 characters.
        return if (length > TOTAL_LENGTH) {
            srcString.substring(0, BEGIN_LENGTH) + length + srcString.substring(length - END_LENGTH, length)
        } else {
            srcString
        }
    }

    /**
     * 获取加密后的编码（SHA256加密）
     *
     * @param string 目标加密字符串
     * @return 加密结果
     */
    @JvmStatic
    fun getSha256Encryption(string: String?): String? {
        Logger.info(TAG, "getSha256Encryption")
        if (string == null) {
            Logger.error(TAG, "getSha256Encryption string is null")
            return null
        }
        val hexDigits = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        )
        var stringResult: String? = null
        try {
            val byteStr = string.toByteArray(StandardCharsets.UTF_8)
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(byteStr)
            val digest = messageDigest.digest()
            val digestSize = digest.size
            // Each digest byte needs two hex characters, so the array is twice the digest size: 32
            // SHA-256 bytes give 64 characters.
            val hexChars = CharArray(digestSize shl 1)
            var k = 0
            for (digestByte in digest) {
                // The high nibble is shifted down and masked with 15, and the mask also drops the
                // sign extension from toInt. For example, byte 0xAB (-85) becomes 0xFFFFFFAB; ushr
                // 4 and then and 15 gives 10, 'A', and the low nibble 11 gives 'B'.
                hexChars[k++] = hexDigits[digestByte.toInt() ushr SHIFT_UNIT and SHIFT_MATCH]
                hexChars[k++] = hexDigits[digestByte.toInt() and SHIFT_MATCH]
            }
            stringResult = String(hexChars)
        } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
            Logger.error(TAG, "getSha256Encryption NoSuchAlgorithmException")
        }
        // If SHA-256 is unavailable, the exception is logged and null is returned.
        return stringResult
    }
}
