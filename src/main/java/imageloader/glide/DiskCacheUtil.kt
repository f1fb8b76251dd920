/*
 * Helpers for a disk cache that give a cache directory under the app's cache folder and a
 * file-name key. The key is the SHA-256 digest of an id, written as lowercase hex.
 */
package imageloader.glide

import android.content.Context
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Disk cache util.
 */
object DiskCacheUtil {
    @JvmStatic
    fun getCacheDirectory(context: Context): File {
        // The folder is only named here, not created.
        return File(context.cacheDir.path + File.separator + "fresco_cache")
    }

    @JvmStatic
    fun hashKey(uniqueId: String): String {
        // The result is the same for the same input, so it can be used as a stable cache file
        // name.
        return try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            digest.update(uniqueId.toByteArray())
            val hashBytes: ByteArray = digest.digest()
            toHex(hashBytes)
        } catch (e: NoSuchAlgorithmException) {
            // If SHA-256 is not available, the key falls back to the decimal String.hashCode,
            // which can be negative and is much shorter.
            uniqueId.hashCode().toString()
        }
    }

    //字节转16进制
    fun toHex(bytes: ByteArray): String { // 只要一次转为十六进制，就能保证字符安全
        val sb = StringBuilder()
        for (aByte: Byte in bytes) {
            // Masking with 0xFF keeps a negative byte such as -1 as ff rather than a sign-extended
            // ffffffff.
            val hex: String = Integer.toHexString(0xFF and aByte.toInt())
            // Pads single digits so each byte gives exactly two chars, for example 0x0A becomes
            // 0a, and a 32-byte digest gives 64 chars.
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }
}
