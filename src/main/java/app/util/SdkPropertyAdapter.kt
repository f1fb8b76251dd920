/*
 * Routes system property reads by SDK level: below Android P it uses the reflection-based
 * LowerSdkPropertyAdapter, and from P on it calls SystemPropertiesEx directly. A NoSuchMethodError
 * from either path is caught, and the method returns its fallback: null for getProperty, the given
 * default for the others.
 */
package app.util

import android.os.Build
import android.os.Build.VERSION.SDK_INT

import com.huawei.android.os.SystemPropertiesEx

import app.log.Logger

object SdkPropertyAdapter {
    /**
     * 获取系统配置属性
     *
     * @param key key
     * @return 系统配置属性
     */
    @JvmStatic
    fun getProperty(key: String): String? {
        var value: String? = null
        try {
            // If SystemPropertiesEx lacks the method at runtime, the NoSuchMethodError is caught
            // below and null is returned.
            value = if (isLowerSdk) {
                LowerSdkPropertyAdapter.getSystemProperty(key)
            } else {
                SystemPropertiesEx.get(key)
            }
        } catch (e: NoSuchMethodError) {
            Logger.error("HwSdkAdapter", "NoSuchMethodError: getProperty")
        }
        return value
    }

    /**
     * 获取系统配置属性
     *
     * @param key    key
     * @param default 默认值
     * @return 系统配置属性
     */
    @JvmStatic
    fun getPropertyOrDefault(key: String, default: String): String {
        var value: String = default
        try {
            value = if (isLowerSdk) {
                LowerSdkPropertyAdapter.getSystemPropertyOrDefault(key, default)
            } else {
                SystemPropertiesEx.get(key, default)
            }
        } catch (e: NoSuchMethodError) {
            Logger.error("HwSdkAdapter", "NoSuchMethodError: getProperty")
        }
        return value
    }

    /**
     * 获取系统配置属性
     *
     * @param key    key
     * @param defVal 默认值
     * @return 系统配置属性
     */
    @JvmStatic
    fun getPropertyBoolean(key: String, defVal: Boolean): Boolean {
        var value = defVal
        try {
            value = if (isLowerSdk) {
                LowerSdkPropertyAdapter.getSystemBooleanProperty(key, defVal)
            } else {
                SystemPropertiesEx.getBoolean(key, defVal)
            }
        } catch (e: NoSuchMethodError) {
            Logger.error("HwSdkAdapter", "NoSuchMethodError: getPropertyBoolean")
        }
        return value
    }

    /**
     * 获取系统配置属性
     *
     * @param key key
     * @param defVal 默认值
     * @return 系统配置属性
     */
    @JvmStatic
    fun getPropertyInt(key: String, defVal: Int): Int {
        var value = defVal
        try {
            value = if (isLowerSdk) {
                LowerSdkPropertyAdapter.getSystemIntProperty(key, defVal)
            } else {
                SystemPropertiesEx.getInt(key, defVal)
            }
        } catch (e: NoSuchMethodError) {
            Logger.error("HwSdkAdapter", "NoSuchMethodError: getPropertyInt")
        }
        return value
    }

    /**
     * Evaluated on every access rather than cached. API 28 and above count as not lower, so on
     * Android P itself the SystemPropertiesEx branch runs.
     */
    private val isLowerSdk: Boolean
        get() = SDK_INT < Build.VERSION_CODES.P
}
