/*
 * Loads a class by name and resolves its fields and methods through reflection, logging problems
 * instead of throwing them. The constructor looks the class up once and caches its public methods,
 * including inherited ones. If the class cannot be loaded, clazz and the cache stay null and every
 * lookup returns null. invoke matches methods by name alone, while getField and getMethod look
 * only at members declared on the class itself.
 */
package com.huawei.scanner.basicmodule.util.basic

import app.log.Logger
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale

/**
 * The type Reflect class.
 */
public class ReflectClass {
    /**
     * The Clazz.
     */
    public val clazz: Class<*>?

    private val methods: Array<Method>?

    constructor(className: String, vararg ctorParamTypes: Class<*>) {
        // A ClassNotFoundException is turned into null here, so construction never fails because a
        // class is missing.
        clazz = getClass(className)
        methods = clazz?.methods
    }

    /**
     * Returns the first cached method whose name equals methodName, ignoring parameter types, so
     * for an overloaded name the pick depends on the order of the methods array.
     */
    private fun findMethod(methodName: String?): Method? {
        if (methods == null) {
            return null
        }
        // "getString" is looked up as the declared get(String) method first
        if ("getString" == methodName) {
            try {
                return clazz?.getDeclaredMethod("get", String::class.java)
            } catch (exception: NoSuchMethodException) {
                // After this failure the lookup falls through to the name scan below, which can
                // still match a method literally named getString.
                Logger.error(TAG, "NoSuchMethodException: " + exception.message)
            }
        }
        for (method: Method in methods) {
            if (method.name == methodName) {
                return method
            }
        }
        Logger.error(TAG, "Can't findMethod method: $methodName")
        return null
    }

    private fun getClass(className: String): Class<*>? {
        return try {
            Class.forName(className)
        } catch (exception: ClassNotFoundException) {
            Logger.debug(TAG, "ClassNotFoundException: $className")
            null
        }
    }

    /**
     * Gets field.
     *
     * @param fieldName the field name
     * @return the field
     */
    public fun getField(fieldName: String): Field? {
        // getDeclaredField sees fields of any visibility on this class but not inherited ones; a
        // missing field yields null.
        var foundField: Field? = null
        if (clazz != null) {
            try {
                foundField = clazz.getDeclaredField(fieldName)
            } catch (exception: NoSuchFieldException) {
                Logger.debug(TAG, "getDeclaredField Exception: " + exception.message)
            }
        }
        return foundField
    }

    /**
     * Gets method.
     *
     * @param methodName the method name
     * @param methodParamTypes the param types
     * @return the method
     */
    public fun getMethod(methodName: String?, vararg methodParamTypes: Class<*>): Method? {
        var foundMethod: Method? = null
        if (clazz != null) {
            try {
                if (methodName != null) {
                    // A null methodName skips the lookup and returns null; the parameter types
                    // must match the declaration exactly.
                    foundMethod = clazz.getDeclaredMethod(methodName, *methodParamTypes)
                }
            } catch (exception: NoSuchMethodException) {
                Logger.error(TAG, "getDeclaredMethod Exception:" + exception.message)
            }
        }
        return foundMethod
    }

    /**
     * Invoke object.
     *
     * @param clazzObject the clazz object
     * @param methodName the method name
     * @param params the args
     * @return the object
     */
    public operator fun invoke(clazzObject: Any?, methodName: String?, vararg params: Any?): Any? {
        var reflectMethod: Method?

        if (clazzObject == null) {
            Logger.error(TAG, "invoke called with null object")
            return null
        }
        try {
            // A null methodName or an unknown method leaves reflectMethod null, so the safe call
            // returns null; only IllegalAccessException and InvocationTargetException are caught
            // below.
            reflectMethod = if (methodName != null) findMethod(methodName) else null
            return reflectMethod?.invoke(clazzObject, *params)
        } catch (exception: IllegalAccessException) {
            Logger.error(TAG, String.format(Locale.ROOT, "invoke(%s) IllegalAccessException",
                methodName))
        } catch (exception: InvocationTargetException) {
            Logger.error(TAG, String.format(Locale.ROOT, "invoke(%s) InvocationTargetException",
                methodName))
        }
        return null
    }

    companion object {
        private const val TAG: String = "ReflectClass"
    }
}
