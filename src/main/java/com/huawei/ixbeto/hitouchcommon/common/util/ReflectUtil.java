package com.huawei.ixbeto.hitouchcommon.common.util;

import android.text.TextUtils;

import app.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    private ReflectUtil() {
    }

    /**
     * Returns null instead of throwing when the class is null, the name is empty or the method
     * cannot be found. Only public methods, including inherited ones, are found.
     */
    public static Method getMethod(Class<?> cls, String methodName, Class<?>... parTypes) {
        if (cls == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Method invokeMethod = null;
        try {
            invokeMethod = cls.getMethod(methodName, parTypes);
        } catch (SecurityException e) {
            Logger.error(TAG, "SecurityException ");
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, "NoSuchMethodException ");
        }
        return invokeMethod;
    }

    /**
     * Class for reflection.
     *
     * @param emuiClass fully qualified class name
     * @return the loaded class, or null if it is not found
     */
    public static Class<?> getClass(String emuiClass) {
        Class<?> className = null;
        try {
            // Uses the caller's class loader and initialises the class.
            className = Class.forName(emuiClass);
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "ClassNotFoundException");
        }
        return className;
    }

    /**
     * Reflection object and method.
     *
     * @param caller object the method is invoked on, null for static methods
     * @param dexMethod method to invoke
     * @param args method arguments
     * @return the invocation result, or null on failure
     */
    public static Object invoke(Object caller, Method dexMethod, Object... args) {
        if (dexMethod == null) {
            Logger.error(TAG, "method==null");
            return null;
        }

        try {
            // Pass a null caller for static methods.
            return dexMethod.invoke(caller, args);
        } catch (InvocationTargetException e) {
            Logger.error(TAG, "InvocationTargetException ");
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "IllegalAccessException ");
        }
        // Reached only after a caught exception. Callers cannot tell a failure from a method that
        // returned null.
        Logger.error(TAG, "UnsupportedOperationException");
        return null;
    }

    /**
     * Invokes the method and checks whether it returned a non-null result.
     *
     * @param caller object the method is invoked on, null for static methods
     * @param dexMethod method to invoke
     * @param args method arguments
     * @return true if the invocation returned a non-null value
     */
    public static boolean judgeInvokeResult(Object caller, Method dexMethod, Object... args) {
        // A method that succeeds but returns null or void counts as false.
        return invoke(caller, dexMethod, args) != null;
    }
}
