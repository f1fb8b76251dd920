/*
 * Reads Android system properties by reflection on android.os.SystemProperties; SdkPropertyAdapter
 * routes here below Android P. Each method looks up the class and a static getter by name on every
 * call, invokes it, and logs the value it read. Any of the six caught reflection exceptions is
 * logged and leaves the fallback in place: null for the plain string read, the supplied default
 * for the other three.
 */
package app.util

import app.log.Logger

import java.lang.reflect.InvocationTargetException

object LowerSdkPropertyAdapter {
    /**
     * 获取系统配置属性
     *
     * @param key key
     * @return 系统配置属性
     */
    @JvmStatic
    fun getSystemProperty(key: String): String? {
        // Remains null if any step of the lookup fails, so null may mean a reflection failure as
        // well as a null result from get.
        var value: String? = null
        try {
            val propertySystemCls = Class.forName("android.os.SystemProperties")
            val getMethod = propertySystemCls.getMethod("get", String::class.java)
            // The getter is static, so invoke ignores its receiver; the class object only fills
            // that argument.
            value = getMethod.invoke(propertySystemCls, key) as String?
            Logger.logInfo("HwLowerSdkAdapter", "value: $value")
        } catch (e: NoSuchMethodException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty NoSuchMethodException")
        } catch (e: ClassNotFoundException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty ClassNotFoundException")
        } catch (e: SecurityException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty SecurityException")
        } catch (e: IllegalAccessException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty IllegalAccessException")
        } catch (e: IllegalArgumentException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty IllegalArgumentException")
        } catch (e: InvocationTargetException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty InvocationTargetException")
        }
        return value
    }

    /**
     * 获取系统配置属性
     *
     * @param key key
     * @param default 默认值
     * @return 系统配置属性
     */
    @JvmStatic
    fun getSystemPropertyOrDefault(key: String, default: String): String {
        var value = default
        try {
            val propertySystemCls = Class.forName("android.os.SystemProperties")
            val getMethod = propertySystemCls.getMethod("get", String::class.java, String::class.java)
            // A null result from the reflected call is replaced by default, so this method never
            // returns null.
            value = getMethod.invoke(propertySystemCls, key, default) as String? ?: default
            Logger.logInfo("HwLowerSdkAdapter", "value: $value")
        } catch (e: NoSuchMethodException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty NoSuchMethodException")
        } catch (e: ClassNotFoundException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty ClassNotFoundException")
        } catch (e: SecurityException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty SecurityException")
        } catch (e: IllegalAccessException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty IllegalAccessException")
        } catch (e: IllegalArgumentException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty IllegalArgumentException")
        } catch (e: InvocationTargetException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty InvocationTargetException")
        }
        return value
    }

    /**
     * getSystemBooleanProperty 获取系统配置属性
     *
     * @param key key
     * @param def 默认值
     * @return 系统配置属性
     */
    @JvmStatic
    fun getSystemBooleanProperty(key: String, def: Boolean): Boolean {
        var value = def
        try {
            val propertySystemCls = Class.forName("android.os.SystemProperties")
            // In Kotlin, Boolean::class.java is the primitive boolean type, which matches the
            // getBoolean(String, boolean) signature. The boxed Boolean class would make getMethod
            // throw NoSuchMethodException.
            val getMethod = propertySystemCls.getMethod("getBoolean", String::class.java, Boolean::class.java)
            // The reflected result arrives boxed, and a null falls back to def. A caught failure
            // also returns def, because value was initialised to it.
            value = getMethod.invoke(propertySystemCls, key, def) as Boolean? ?: def
            Logger.logInfo("HwLowerSdkAdapter", "value: $value")
        } catch (e: NoSuchMethodException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty NoSuchMethodException")
        } catch (e: ClassNotFoundException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty ClassNotFoundException")
        } catch (e: SecurityException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty SecurityException")
        } catch (e: IllegalAccessException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty IllegalAccessException")
        } catch (e: IllegalArgumentException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty IllegalArgumentException")
        } catch (e: InvocationTargetException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty InvocationTargetException")
        }
        return value
    }

    /**
     * 获取系统配置属性
     *
     * @param key key
     * @param def 默认值
     * @return 系统配置属性
     */
    @JvmStatic
    fun getSystemIntProperty(key: String, def: Int): Int {
        var value = def
        try {
            val propertySystemCls = Class.forName("android.os.SystemProperties")
            // Int::class.java resolves to primitive int, matching getInt(String, int). For
            // example, with def 5, a ClassNotFoundException from forName is logged and 5 is
            // returned from the initial value.
            val getMethod = propertySystemCls.getMethod("getInt", String::class.java, Int::class.java)
            value = getMethod.invoke(propertySystemCls, key, def) as Int? ?: def
            Logger.logInfo("HwLowerSdkAdapter", "value: $value")
        } catch (e: NoSuchMethodException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty NoSuchMethodException")
        } catch (e: ClassNotFoundException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty ClassNotFoundException")
        } catch (e: SecurityException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty SecurityException")
        } catch (e: IllegalAccessException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty IllegalAccessException")
        } catch (e: IllegalArgumentException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty IllegalArgumentException")
        } catch (e: InvocationTargetException) {
            Logger.error("HwLowerSdkAdapter", "getSysProperty InvocationTargetException")
        }
        return value
    }
}
