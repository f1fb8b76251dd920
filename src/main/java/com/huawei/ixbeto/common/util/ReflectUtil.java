package com.huawei.ixbeto.common.util;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflect
 */
public class ReflectUtil {
    private static final String TAG = ReflectUtil.class.getSimpleName();

    /**
     * get method
     *
     * @param className parent class
     * @param method    method's name
     * @param params    params method need
     * @return Reflect method
     */
    public static Method getMethod(Class<?> className, String method, Class<?>... params) {
        Method methodResult = null;
        // A null class or empty name gives null without a lookup. That lets callers pass getClass
        // results that may themselves be null.
        if (className == null || TextUtils.isEmpty(method)) {
            return null;
        }

        try {
            // Class.getMethod finds only public methods, including inherited ones.
            methodResult = className.getMethod(method, params);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "SecurityException ");
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "NoSuchMethodException ");
        }
        return methodResult;
    }

    /**
     * get class
     *
     * @param className full class name
     * @return Reflect class
     */
    public static Class<?> getClass(String className) {
        Class<?> mClass = null;
        try {
            // Class.forName also initializes the class it loads.
            mClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "ClassNotFoundException");
        }
        return mClass;
    }

    /**
     * invoke method
     *
     * @param obj         class obj
     * @param method      method to be called
     * @param parameters  params to be placed
     * @return return value of the invoke method
     */
    public static Object invoke(Object obj, Method method, Object... parameters) {
        Object result = null;
        if (method == null) {
            LogUtil.e(TAG, "method==null");
        } else {
            try {
                // obj may be null for static methods. A null result from the method itself cannot
                // be told apart from a failure.
                return method.invoke(obj, parameters);
            } catch (InvocationTargetException e) {
                LogUtil.e(TAG, "InvocationTargetException ");
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "IllegalAccessException ");
            }
            // Reached only after one of the caught exceptions.
            LogUtil.e(TAG, "UnsupportedOperationException");
        }
        return result;
    }

    /**
     * get the result and judge null not
     *
     * @param obj        class object
     * @param method     method to be called
     * @param parameters params to be setted
     * @return the result can be null
     */
    public static boolean judgeInvokeResult(Object obj, Method method, Object... parameters) {
        // True only when the call succeeded and returned non-null. Void methods therefore always
        // give false.
        return (invoke(obj, method, parameters) != null);
    }
}
