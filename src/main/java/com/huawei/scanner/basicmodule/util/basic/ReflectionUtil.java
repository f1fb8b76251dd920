/*
 * Static helpers that create objects and call methods by reflection, turning reflection failures
 * into log entries and a null or -1 return instead of thrown checked exceptions. getInstance
 * builds an object from a class name, invoke calls an already resolved Method on a receiver, and
 * invokeStaticMethod resolves a static method by name from one flat argument array. The private
 * constructor keeps the class from being instantiated.
 */
package com.huawei.scanner.basicmodule.util.basic;

import app.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectionUtil {
    private static final int HALF_INTEGER = 2;
    private static final String NO_EXT_API_EXCEPTION = "com.huawei.android.util.NoExtAPIException";
    private static final String TAG = "ReflectionUtil";

    private ReflectionUtil() {
    }

    /**
     * Needs a public no-argument constructor. Returns null when the class is missing, fails to
     * link or initialise (LinkageError), or its constructor is absent, inaccessible, on an
     * abstract class or throws. Other runtime exceptions are not caught.
     */
    public static Object getInstance(String className) {
        try {
            return Class.forName(className).getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "Occur an ClassNotFoundException when construct");
            return null;
        } catch (LinkageError e) {
            Logger.error(TAG, "LinkageError");
            return null;
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, "NoSuchMethodException ");
            return null;
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "IllegalAccessException ");
            return null;
        } catch (InstantiationException e) {
            Logger.error(TAG, "InstantiationException ");
            return null;
        } catch (InvocationTargetException e) {
            Logger.error(TAG, "InvocationTargetException ");
            return null;
        }
    }

    /**
     * Returns the method's result. Returns Integer -1 when Logger.logIfNull returns true for the
     * method or when the call fails with a reflection or runtime exception. Returns null when an
     * instance method is given no receiver.
     */
    public static Object invoke(Object objReceiver, Method objectMethod, Object... args) {
        Integer errorCode = -1;
        if (Logger.logIfNull(TAG, objectMethod)) {
            return errorCode;
        }
        try {
            // Static methods ignore the receiver, so a null receiver is accepted only for them.
            if (objReceiver != null || Modifier.isStatic(objectMethod.getModifiers())) {
                return objectMethod.invoke(objReceiver, args);
            }
            Logger.error(TAG, "receiver is null and the method is an instance method.");
            return null;
        } catch (InvocationTargetException | IllegalArgumentException | IllegalAccessException e) {
            Logger.logThrowable(TAG, e, e.getMessage());
        } catch (RuntimeException runException) {
            Logger.error(TAG, "Exception in invoke: " + runException.getClass().getSimpleName());
            String exceptionName = runException.getClass().getName();
            if (NO_EXT_API_EXCEPTION.equals(exceptionName)) {
                return errorCode;
            }
        }
        return errorCode;
    }

    /**
     * Example: invokeStaticMethod("a.B", "m", String.class, int.class, "x", 5) gives length 4,
     * looks up m(String, int) and calls it with ("x", 5). Length is halved with integer division,
     * so with an odd count the last element is not used. Returns null on the caught failures. A
     * ClassCastException from a non-Class value in the first half, or an IllegalArgumentException,
     * propagates to the caller.
     */
    public static Object invokeStaticMethod(String classFullName, String methodName, Object... args) {
        try {
            // The first half of args holds the parameter types, the second half the argument values.
            int length = args.length;
            Class<?>[] parameterType = new Class[length / 2];
            for (int i = 0; i < length / 2; i++) {
                parameterType[i] = (Class) args[i];
            }
            Object[] parameter = new Object[(length / 2)];
            System.arraycopy(args, length / 2, parameter, 0, length / 2);
            Class<?> tempClass = Class.forName(classFullName);
            // Method.invoke ignores the receiver for a static method, so passing the Class object
            // here does not affect the call.
            return tempClass.getMethod(methodName, parameterType).invoke(tempClass, parameter);
        } catch (ClassNotFoundException | InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
            Logger.error(TAG, "Exception in invokeStaticMethod: " + e.getMessage());
            return null;
        }
    }
}
