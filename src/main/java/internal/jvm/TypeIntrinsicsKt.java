/*
 * Runtime checks for casts to mutable lists and to function types of a given arity. Every failure
 * goes through rethrowClassCastException, which hands the exception to
 * Intrinsics.sanitizeStackTrace with this class's name and then throws it. As a result, none of
 * the throw helpers returns normally.
 */
package internal.jvm;

import java.util.List;

import runtime.Function;
import runtime.jvm.functions.Function0;
import runtime.jvm.functions.Function1;
import runtime.jvm.functions.Function2;
import runtime.jvm.functions.Function3;
import runtime.jvm.functions.Function4;
import runtime.jvm.functions.Function5;
import runtime.jvm.functions.Function6;
import runtime.jvm.functions.Function7;
import runtime.jvm.functions.Function8;
import runtime.jvm.functions.Function9;
import runtime.jvm.functions.Function10;
import runtime.jvm.functions.Function11;
import runtime.jvm.functions.Function12;
import runtime.jvm.functions.Function13;
import runtime.jvm.functions.Function14;
import runtime.jvm.functions.Function15;
import runtime.jvm.functions.Function16;
import runtime.jvm.functions.Function17;
import runtime.jvm.functions.Function18;
import runtime.jvm.functions.Function19;
import runtime.jvm.functions.Function20;
import runtime.jvm.functions.Function21;
import runtime.jvm.functions.Function22;
import runtime.jvm.internal.markers.KMappedMarker;
import runtime.jvm.internal.markers.KMutableList;

public class TypeIntrinsicsKt {
    /**
     * A null argument yields null. An object without KMappedMarker, or one that also has
     * KMutableList, is cast directly, so a non-list object fails inside castToList.
     */
    public static List asMutableList(Object obj) {
        // A read-only collection that is not marked mutable cannot be used as a MutableList.
        if ((obj instanceof KMappedMarker) && !(obj instanceof KMutableList)) {
            throwCastException(obj, "kotlin.collections.MutableList");
        }
        return castToList(obj);
    }

    /**
     * Null passes for any arity. Otherwise the object must implement Function and report the same
     * arity. For example, a Function2 passes for arity 2 but fails for arity 3.
     */
    public static Object asFunction(Object obj, int arity) {
        if (obj == null || isFunctionOfArity(obj, arity)) {
            return obj;
        }
        throwCastException(obj, "kotlin.jvm.functions.Function" + arity);
        return obj;
    }

    /**
     * A failed cast is caught only so that it can be rethrown through sanitizeStackTrace.
     */
    public static List castToList(Object obj) {
        try {
            return (List) obj;
        } catch (ClassCastException e) {
            throw rethrowClassCastException(e);
        }
    }

    /**
     * Returns -1 for anything that is neither a FunctionBase nor one of Function0 to Function22.
     */
    public static int functionArity(Object obj) {
        // FunctionBase reports its own arity, and this takes precedence over any FunctionN
        // interface the object also implements.
        if (obj instanceof FunctionBase) {
            return ((FunctionBase) obj).getArity();
        }
        // The interfaces are tested in rising order, so an object implementing both Function1 and
        // Function2 reports 1.
        if (obj instanceof Function0) {
            return 0;
        }
        if (obj instanceof Function1) {
            return 1;
        }
        if (obj instanceof Function2) {
            return 2;
        }
        if (obj instanceof Function3) {
            return 3;
        }
        if (obj instanceof Function4) {
            return 4;
        }
        if (obj instanceof Function5) {
            return 5;
        }
        if (obj instanceof Function6) {
            return 6;
        }
        if (obj instanceof Function7) {
            return 7;
        }
        if (obj instanceof Function8) {
            return 8;
        }
        if (obj instanceof Function9) {
            return 9;
        }
        if (obj instanceof Function10) {
            return 10;
        }
        if (obj instanceof Function11) {
            return 11;
        }
        if (obj instanceof Function12) {
            return 12;
        }
        if (obj instanceof Function13) {
            return 13;
        }
        if (obj instanceof Function14) {
            return 14;
        }
        if (obj instanceof Function15) {
            return 15;
        }
        if (obj instanceof Function16) {
            return 16;
        }
        if (obj instanceof Function17) {
            return 17;
        }
        if (obj instanceof Function18) {
            return 18;
        }
        if (obj instanceof Function19) {
            return 19;
        }
        if (obj instanceof Function20) {
            return 20;
        }
        if (obj instanceof Function21) {
            return 21;
        }
        return obj instanceof Function22 ? 22 : -1;
    }

    /**
     * Both conditions must hold: a FunctionBase that doesn't implement Function fails even when
     * its arity matches.
     */
    public static boolean isFunctionOfArity(Object obj, int arity) {
        return (obj instanceof Function) && functionArity(obj) == arity;
    }

    public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        Intrinsics.sanitizeStackTrace(throwable, TypeIntrinsicsKt.class.getName());
        return throwable;
    }

    /**
     * The return type lets callers write "throw rethrowClassCastException(e)" where an exception
     * is expected, but this method always throws itself.
     */
    public static ClassCastException rethrowClassCastException(ClassCastException classCastException) {
        throw ((ClassCastException) sanitizeStackTrace(classCastException));
    }

    /**
     * For example, asFunction given a String and arity 1 produces "java.lang.String cannot be cast
     * to kotlin.jvm.functions.Function1".
     */
    public static void throwCastException(Object obj, String targetType) {
        throwClassCastException((obj == null ? "null" : obj.getClass().getName()) + " cannot be cast to " + targetType);
    }

    public static void throwClassCastException(String message) {
        throw rethrowClassCastException(new ClassCastException(message));
    }
}
