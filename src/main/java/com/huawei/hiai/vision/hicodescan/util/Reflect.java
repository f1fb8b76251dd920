/*
 * Wraps Java reflection in a chained object. Builder.on loads a class by name, optionally with a
 * given loader, or wraps an existing object. with() picks a declared constructor, create()
 * instantiates, call() selects a declared method and invoke() runs it on the held object. State
 * passes between calls through mClass, mConstructor, mMethod and mObject, so call() must come
 * before invoke(), and with() before create() with arguments. getClassObject is a separate static
 * path that returns an empty Optional on failure.
 */
package com.huawei.hiai.vision.hicodescan.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

public class Reflect {
    private static final String TAG = "Reflect";
    private Class mClass;
    private Constructor mConstructor;
    private Method mMethod;
    private Object mObject;

    /**
     * mClass is left null when Reflect's own class loader is null.
     */
    private Reflect(String className) throws ReflectiveOperationException {
        ClassLoader classLoader = Reflect.class.getClassLoader();
        if (classLoader != null) {
            mClass = classLoader.loadClass(className);
        }
    }

    private Reflect(String className, ClassLoader loader) throws ReflectiveOperationException {
        mClass = loader.loadClass(className);
    }

    private Reflect(Object obj) {
        this.mObject = obj;
        mClass = obj.getClass();
    }

    /**
     * Uses only the public no-argument constructor; each listed checked failure is logged and
     * gives an empty Optional.
     */
    public static <T> Optional<T> getClassObject(String className) {
        T object = null;
        try {
            Class<T> type =
                    (Class<T>) Class.forName(className);
            Constructor constructor = type.getConstructor();
            object = (T) constructor.newInstance();
        } catch (ClassNotFoundException cne) {
            HiAILog.e(TAG, "ClassNotFoundException class name is " + className);
        } catch (NoSuchMethodException nme) {
            HiAILog.e(TAG, "NoSuchMethodException class name is " + className);
        } catch (IllegalAccessException iae) {
            HiAILog.e(TAG, "IllegalAccessException newInstance");
        } catch (InstantiationException ie) {
            HiAILog.e(TAG, "InstantiationException newInstance");
        } catch (InvocationTargetException ite) {
            HiAILog.e(TAG, "InvocationTargetException newInstance");
        }
        return Optional.ofNullable(object);
    }

    /**
     * Declared lookup plus setAccessible lets private constructors be used.
     */
    public Reflect with(Class<?>... argumentTypes) throws ReflectiveOperationException {
        mConstructor = mClass.getDeclaredConstructor(argumentTypes);
        mConstructor.setAccessible(true);
        return this;
    }

    /**
     * Does nothing if an object is already held, for example one given to on(Object). With no
     * arguments it looks up the no-argument constructor itself and ignores with(); with arguments
     * it uses the constructor chosen by with().
     */
    public Reflect create(Object... initargs) throws ReflectiveOperationException {
        if (mObject == null) {
            if (initargs.length == 0) {
                mConstructor = mClass.getDeclaredConstructor();
                mConstructor.setAccessible(true);
                mObject = mConstructor.newInstance();
            } else {
                mObject = mConstructor.newInstance(initargs);
            }
        }
        return this;
    }

    public Reflect call(String methodName, Class<?>... argumentTypes) throws ReflectiveOperationException {
        mMethod = mClass.getDeclaredMethod(methodName, argumentTypes);
        mMethod.setAccessible(true);
        return this;
    }

    /**
     * With no object held, the receiver is null, which suits only static methods.
     */
    public Object invoke(Object... args) throws ReflectiveOperationException {
        return mMethod.invoke(mObject, args);
    }

    /**
     * Unlike the other lookups, getField finds only public fields, including inherited ones.
     */
    public Object get(String fieldName) throws ReflectiveOperationException {
        Field field = mClass.getField(fieldName);
        field.setAccessible(true);
        return field.get(mObject);
    }

    /**
     * Declared fields only; inherited fields are not included.
     */
    public Field[] getAllFields() throws ReflectiveOperationException {
        return mClass.getDeclaredFields();
    }

    /**
     * Declared methods only; inherited methods are not included.
     */
    public Method[] getAllMethods() throws ReflectiveOperationException {
        return mClass.getDeclaredMethods();
    }

    public static class Builder {
        public static Reflect on(String className) throws Exception {
            return new Reflect(className);
        }

        public static Reflect on(String className, ClassLoader loader) throws ReflectiveOperationException {
            return new Reflect(className, loader);
        }

        public static Reflect on(Object obj) {
            return new Reflect(obj);
        }
    }
}
