/*
 * Queries the fold-screen manager class whose name comes from ProductReflectUtil by calling its
 * no-argument methods through reflection. Both methods follow the same pattern: a missing class or
 * method, or a failing call, is logged by exception type, and a fallback is returned. The fallback
 * is false for isFoldable and -1 for getDisplayMode. FoldDeviceUtil obtains instances of this
 * class from Koin.
 */
package com.huawei.scanner.basicmodule.util.device

import com.huawei.scanner.basicmodule.util.business.ProductReflectUtil
import app.log.Logger
import org.koin.core.component.KoinComponent
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * 折叠屏反射类
 */
class HwFoldScreenReflectClass : KoinComponent {

    companion object {
        private const val TAG = "HwFoldScreenReflectClass"
    }

    fun isFoldable(): Boolean {
        var result = false
        try {
            val clazz = Class.forName(ProductReflectUtil.getHwFoldScreenManagerExName())
            val method: Method = clazz.getMethod("isFoldable")
            // Passing null as the receiver invokes isFoldable as a static method; the returned
            // object is cast directly to Boolean.
            result = method.invoke(null) as Boolean
        } catch (e: ClassNotFoundException) {
            Logger.error(TAG, "ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Logger.error(TAG, "NoSuchMethodException")
        } catch (e: SecurityException) {
            Logger.error(TAG, "SecurityException")
        } catch (e: IllegalAccessException) {
            Logger.error(TAG, "IllegalAccessException")
        } catch (e: InvocationTargetException) {
            Logger.error(TAG, "InvocationTargetException")
        }
        return result
    }

    fun getDisplayMode(): Int {
        // The -1 fallback matches none of FoldDeviceUtil's state constants 1 to 3, so all its
        // screen-state checks report false after a failed query.
        var result = -1
        try {
            val clazz = Class.forName(ProductReflectUtil.getHwFoldScreenManagerExName())
            val method: Method = clazz.getMethod("getDisplayMode")
            result = method.invoke(null) as Int
        } catch (e: ClassNotFoundException) {
            Logger.error(TAG, "ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Logger.error(TAG, "NoSuchMethodException")
        } catch (e: SecurityException) {
            Logger.error(TAG, "SecurityException")
        } catch (e: IllegalAccessException) {
            Logger.error(TAG, "IllegalAccessException")
        } catch (e: InvocationTargetException) {
            Logger.error(TAG, "InvocationTargetException")
        }
        return result
    }
}
