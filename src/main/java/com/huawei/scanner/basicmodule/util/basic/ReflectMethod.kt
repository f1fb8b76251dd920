/*
 * Binds one declared method of a ReflectClass at construction, so later calls reuse the resolved
 * Method without searching again. If the class or the method was not found, invoke returns null
 * without calling anything; otherwise reflection errors are logged and null is returned.
 */
package com.huawei.scanner.basicmodule.util.basic

import app.log.Logger
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale

/**
 * The type Reflect method.
 */
public class ReflectMethod(reflectClass: ReflectClass, methodName: String?, vararg methodParamTypes: Class<*>) {
    private val clazz: Class<*>?

    private val method: Method?

    init {
        this.clazz = reflectClass.clazz
        this.method = reflectClass.getMethod(methodName, *methodParamTypes)
    }

    /**
     * Invoke object.
     *
     * @param clazzObject the clazz object
     * @param params the args
     * @return the object
     */
    public operator fun invoke(clazzObject: Any?, vararg params: Any?): Any? {
        if (clazz == null || method == null) {
            return null
        }
        try {
            // Unlike ReflectClass.invoke, a null clazzObject is passed straight through, which
            // reflection accepts for static methods.
            return method.invoke(clazzObject, *params)
        } catch (exception: IllegalAccessException) {
            Logger.error(TAG, String.format(Locale.ROOT, "invoke(%s) IllegalAccessException", method.name))
        } catch (exception: InvocationTargetException) {
            Logger.error(TAG, String.format(Locale.ROOT, "invoke(%s) InvocationTargetException", method.name))
        }
        return null
    }

    companion object {
        private const val TAG: String = "ReflectMethod"
    }
}
