package com.huawei.scanner.basicmodule.util.basic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import app.log.Logger
import app.util.SdkPropertyAdapter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import java.util.Currency
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Device, system and app facts that the cloud requests and reports carry.
 */
object OsInfoUtil {
    private const val TAG = "OsInfoUtil"
    private const val KEY_UUID = "device_uuid"
    private const val KEY_EMUI_VERSION = "ro.build.version.emui"
    private const val KEY_HM_OS_VERSION = "hw_sc.build.platform.version"
    private const val KEY_OS_BRAND = "ro.product.os.brand"
    private const val KEY_HARMONY = "hw_sc.build.os.enable"
    private const val KEY_AP_HARMONY = "hw_sc.build.os.apiversion"
    private const val KEY_UDID = "ro.hw.udid"
    private const val HARMONY_TWO = "2"
    private const val EMUI_PREFIX = "EmotionUI_"
    private const val SETTINGS_ON = 1

    @Volatile
    private var isForcePrivilegedPhoneState = false

    @JvmStatic
    fun getUuid(): String {
        val uuid = PreferenceUtil.readString(KEY_UUID, "")
        return if (uuid.isEmpty()) setUuid() else uuid
    }

    @JvmStatic
    fun setUuid(): String {
        val uuid = UUID.randomUUID().toString()
        PreferenceUtil.writeString(KEY_UUID, uuid)
        return uuid
    }

    @JvmStatic
    fun getUdid(): String = SdkPropertyAdapter.getPropertyOrDefault(KEY_UDID, "")

    @JvmStatic
    fun getSN(): String {
        if (!isForcePrivilegedPhoneState) {
            return ""
        }
        return try {
            Build.getSerial() ?: ""
        } catch (e: SecurityException) {
            Logger.error(TAG, "getSN no permission")
            ""
        }
    }

    @JvmStatic
    fun setIsForcePrivilegedPhoneState(isForce: Boolean) {
        isForcePrivilegedPhoneState = isForce
    }

    @JvmStatic
    fun getAppVersionName(): String {
        val context = BaseAppUtil.getContext()
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            Logger.error(TAG, "getAppVersionName failed")
            ""
        }
    }

    @JvmStatic
    fun getAppPackageName(context: Context?): String = context?.packageName ?: ""

    @JvmStatic
    fun getEmuiVersion(): String = SdkPropertyAdapter.getPropertyOrDefault(KEY_EMUI_VERSION, "")

    @JvmStatic
    fun isCurrentEmuiVersionHigerThanTargetVersion(targetVersion: String): Boolean =
        compareVersion(getEmuiVersion().removePrefix(EMUI_PREFIX), targetVersion.removePrefix(EMUI_PREFIX)) > 0

    private fun compareVersion(first: String, second: String): Int {
        val firstParts = first.split(".")
        val secondParts = second.split(".")
        for (i in 0 until maxOf(firstParts.size, secondParts.size)) {
            val firstNumber = firstParts.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val secondNumber = secondParts.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (firstNumber != secondNumber) return firstNumber.compareTo(secondNumber)
        }
        return 0
    }

    @JvmStatic
    fun getDeviceName(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getRomVersion(): String = Build.DISPLAY ?: ""

    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getOsVersion(): String = if (isHmOs()) getHmOsVersion() else getSystemVersion()

    @JvmStatic
    fun getOsBrand(): String = SdkPropertyAdapter.getPropertyOrDefault(KEY_OS_BRAND, "")

    @JvmStatic
    fun getOsVersionWithOsBrandPrefix(): String = getOsBrand() + "_" + getOsVersion()

    @JvmStatic
    fun getOsType(): String = if (isHmOs()) "harmony" else "android"

    @JvmStatic
    fun isHmOs(): Boolean = SdkPropertyAdapter.getPropertyBoolean(KEY_HARMONY, false)

    @JvmStatic
    fun getHmOsVersion(): String = SdkPropertyAdapter.getPropertyOrDefault(KEY_HM_OS_VERSION, "")

    @JvmStatic
    fun isHarmonyTwoVersion(): Boolean = isHmOs() && getHmOsVersion().startsWith(HARMONY_TWO)

    @JvmStatic
    fun isApHarmonyProduct(): Boolean = SdkPropertyAdapter.getPropertyInt(KEY_AP_HARMONY, 0) > 0

    @JvmStatic
    fun getLanguage(): String {
        val locale = Locale.getDefault()
        return locale.language + "-" + locale.country
    }

    @JvmStatic
    fun getCountryCode(): String = Locale.getDefault().country ?: ""

    @JvmStatic
    fun getCurrency(): String = try {
        Currency.getInstance(Locale.getDefault()).currencyCode
    } catch (e: IllegalArgumentException) {
        ""
    }

    @JvmStatic
    fun getTimeZone(): String = TimeZone.getDefault().id

    @JvmStatic
    fun getTime(): String = System.currentTimeMillis().toString()

    @JvmStatic
    fun getTraceIdWithDeviceId(deviceId: String?): String =
        (deviceId ?: "") + "_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString()

    @JvmStatic
    fun getNet(): String {
        val manager = BaseAppUtil.getContext().getSystemService(ConnectivityManager::class.java)
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "other"
        }
    }

    @JvmStatic
    fun getPersonalRecommendationFlagStatus(): Boolean =
        isSettingOn(ConstantValue.SETTINGS_PERSONAL_RECOMMENDATION)

    @JvmStatic
    fun getPersonalAdRecommendationFlagStatus(): Boolean =
        isSettingOn(ConstantValue.SETTINGS_PERSONAL_RECOMMENDATION_AD)

    private fun isSettingOn(key: String): Boolean =
        Settings.Secure.getInt(BaseAppUtil.getContext().contentResolver, key, 0) == SETTINGS_ON

    /**
     * Adds the device and system facts every cloud request carries.
     */
    @JvmStatic
    fun setPara(params: MutableMap<String, String>) {
        params["deviceName"] = getDeviceName()
        params["osVer"] = getSystemVersion()
        params["emuiVer"] = getEmuiVersion()
        params["romVer"] = getRomVersion()
        params["appVer"] = getAppVersionName()
        params["language"] = getLanguage()
        params["time"] = getTime()
    }
}
