/*
 * Builds a device token string and adds it, with device and app details, to a string map.
 * getDeviceToken picks a device identifier, falling back to OsInfoUtil.getSN() when the chosen
 * source is empty, and reads the calling user id through reflection. getDeviceTokenResult then
 * joins the SHA-256 hex of the identifier and the user id as "2,<hex>_<userId>".
 * getDeviceTokenWithUuid follows the same path with OsInfoUtil.getUuid(). A negative user id makes
 * the token "", and an empty digest switches to a fixed older-format token.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.os.UserHandle
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import app.log.Logger
import app.util.SdkPropertyAdapter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 获取签名设备id
 */
object DeviceTokenUtil {

    private const val TAG = "DeviceTokenUtil"

    const val DEVICE_TOKEN_TAG = "Device-Token"

    const val MANUFACTURER = "manufacturer"

    const val BRAND = "brand"

    const val PACKAGE_NAME = "packageName"

    /**
     * Returned by getCurrentUserId when the reflective call fails, and negative on purpose,
     * because callers treat any id below zero as "no token" and return "".
     */
    private const val DEFAULT_USER_ID = -1

    /**
     * Key number written at the front of the current token format, so every hashed token starts
     * with "2,".
     */
    private const val DEVICE_TOKEN_KEYNO_BASE = 2

    /**
     * 反射获取当前用户id
     *
     */
    private fun getCurrentUserId(): Int {
        try {
            // Looked up by name on UserHandle and invoked with a null receiver, i.e. as a static
            // method, and the result is cast to Int.
            val getCallingUserIdMethod: Method = UserHandle::class.java.getDeclaredMethod("getCallingUserId")
            return getCallingUserIdMethod.invoke(null) as Int
        } catch (exception: NoSuchMethodException) {
            Logger.error(TAG, " getCurrentUId Exception: NoSuchMethodException")
        } catch (exception: IllegalAccessException) {
            Logger.error(TAG, " getCurrentUId Exception: IllegalAccessException")
        } catch (exception: InvocationTargetException) {
            Logger.error(TAG, " getCurrentUId Exception: InvocationTargetException")
        }
        // Reached only after one of the three caught reflection exceptions; other exceptions, such
        // as a ClassCastException from the cast, are not caught here.
        return DEFAULT_USER_ID
    }

    /**
     * 在map中添加DeviceToken及设备信息
     * 涉及到获取敏感信息，使用此接口需要按要求进行隐私协议适配
     */
    @JvmOverloads
    @JvmStatic
    fun getMapWithDeviceToken(map: MutableMap<String, String>? = null,
                              needSignatureDeviceId: Boolean = true): Map<String, String> {
        // With no map given, a new map holding all six keys is built and returned, and nothing
        // else is written.
        if (map == null) {
            return mutableMapOf(
                    DEVICE_TOKEN_TAG to getDeviceToken(needSignatureDeviceId),
                    MANUFACTURER to (SdkPropertyAdapter.getProperty("ro.product.manufacturer") ?: ""),
                    BRAND to (SdkPropertyAdapter.getProperty("ro.product.brand") ?: ""),
                    PACKAGE_NAME to BaseAppUtil.getContext().packageName,
                    "hmosVer" to OsInfoUtil.getHmOsVersion(),
                    "osBrand" to OsInfoUtil.getOsBrand())
        }
        // With a map given, these five entries are written into the caller's map in place and
        // replace any values already stored under the same keys.
        map[DEVICE_TOKEN_TAG] = getDeviceToken(needSignatureDeviceId)
        map[MANUFACTURER] = SdkPropertyAdapter.getProperty("ro.product.manufacturer") ?: ""
        map[BRAND] = SdkPropertyAdapter.getProperty("ro.product.brand") ?: ""
        map[PACKAGE_NAME] = BaseAppUtil.getContext().packageName
        map["hmosVer"] = OsInfoUtil.getHmOsVersion()
        // osBrand只加入返回的新map，不写入传入的map
        return map + ("osBrand" to OsInfoUtil.getOsBrand())
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex characters, or "" when the
     * input is empty or the algorithm is unavailable.
     */
    private fun sha256Encrypt(strForEncrypt: String): String {
        if (!TextUtils.isEmpty(strForEncrypt)) {
            try {
                val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
                messageDigest.update(strForEncrypt.toByteArray(Charsets.UTF_8))
                val messageDigestOfDeviceId: ByteArray = messageDigest.digest()
                val stringBuilder = StringBuilder()
                for (value in messageDigestOfDeviceId) {
                    // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff");
                    // toHexString drops leading zeros, so 0x0A gives "a", which the check below
                    // pads to "0a" to keep two characters per byte.
                    val hex = Integer.toHexString(value.toInt() and 0xFF)
                    if (hex.length == 1) {
                        stringBuilder.append('0')
                    }
                    stringBuilder.append(hex)
                }
                return stringBuilder.toString()
            } catch (exception: NoSuchAlgorithmException) {
                Logger.error(TAG, "[sha256Encrypt] NoSuchAlgorithmException.")
            }
        } else {
            Logger.debug(TAG, "strForEncrypt is empty.")
        }

        return ""
    }

    /**
     * 拼接签名后的deviceId和当前userId形成DeviceToken<br></br>
     * 该方法涉及到获取sn udid，使用前请进行隐私协议适配
     */
    fun getDeviceToken(needSignatureDeviceId: Boolean = true): String {
        // When needSignatureDeviceId is false the id comes from OsInfoUtil.getUdid(); when it is
        // true it comes from DeviceIdUtil.getDeviceUdid with the app context.
        var deviceId = if (!needSignatureDeviceId) {
            OsInfoUtil.getUdid()
        } else {
            DeviceIdUtil.getDeviceUdid(BaseAppUtil.getContext())
        }

        // If the serial number is also empty, sha256Encrypt receives "" and getDeviceTokenResult
        // falls back to the older format.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = OsInfoUtil.getSN()
        }

        val userId = getCurrentUserId()
        // The device id has already been fetched at this point, but a negative user id returns ""
        // before any hashing.
        if (userId < 0) {
            return ""
        }

        return getDeviceTokenResult(deviceId, userId)
    }

    @VisibleForTesting
    internal fun getDeviceTokenResult(deviceId: String, userId: Int): String {
        // Example: deviceId "abc" and userId 0 give "2," followed by 64 hex characters and "_0".
        val signedDeviceId = sha256Encrypt(deviceId)
        var deviceToken = StringBuilder()
        // 当摘要失败时，回退为旧格式的deviceToken： 1,1464c17ea1a1112
        if (TextUtils.isEmpty(signedDeviceId)) {
            Logger.warn(TAG, "signedDeviceId is null or empty, use the old format of DeviceToken")
            deviceToken = deviceToken.append("1,").append("1464c17ea1a1112")
        } else {
            deviceToken = deviceToken.append(DEVICE_TOKEN_KEYNO_BASE).append(",")
                    .append(signedDeviceId).append("_").append(userId)
        }
        return deviceToken.toString()
    }

    /**
     * Unlike getDeviceToken, the user id is checked before the identifier is read, so a negative
     * id skips the UUID lookup entirely.
     */
    fun getDeviceTokenWithUuid(): String {
        val userId = getCurrentUserId()
        if (userId < 0) {
            return ""
        }
        val uuid = OsInfoUtil.getUuid()
        return getDeviceTokenResult(uuid, userId)
    }

    /**
     * 获取sha256结果
     *
     * @param str 需要获取sha256的字，该方法会涉及到个人敏感信息，请自行做好合规性检查
     * @return sha256结果
     */
    fun getSha256Result(str: String?): String? {
        // Both null and "" map to null here, whereas sha256Encrypt alone would return "" for empty
        // input.
        return if (str.isNullOrEmpty()) {
            null
        } else {
            sha256Encrypt(str)
        }
    }
}
