/*
 * Wraps reads and writes of Intent and Bundle extras so that a null container or an exception
 * thrown while accessing the extras turns into a fallback result and a log line instead of
 * reaching the caller. Each method is independent: it returns early when the container is null,
 * then does a single framework call inside a try. Primitive readers and the three-argument string
 * reader fall back to the caller's default, object readers fall back to null, and writers fall
 * back to the unchanged intent. Most methods catch any RuntimeException, while some catch only
 * specific exception types.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.content.Intent
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Parcelable
import app.log.Logger
import java.io.Serializable
import java.util.ConcurrentModificationException
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 解析 Bundle 或 Intent 里的数据工具类
 */
object IntentExtraUtil {

    private const val TAG = "IntentExtraUtil"

    /**
     * Returns defaultValue for a null intent and when reading throws, and Intent.getBooleanExtra
     * also returns defaultValue for an absent key, so the caller cannot tell these three cases
     * apart.
     */
    @JvmStatic
    fun getBooleanExtra(intent: Intent?, name: String, defaultValue: Boolean): Boolean {
        intent ?: return defaultValue
        return try {
            intent.getBooleanExtra(name, defaultValue)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getBooleanExtra error")
            defaultValue
        }
    }

    /**
     * Only BadParcelableException is caught here, so other runtime exceptions raised while reading
     * the extras still reach the caller, unlike the readers that catch RuntimeException.
     */
    @JvmStatic
    fun getBundleExtra(intent: Intent?, name: String): Bundle? {
        intent ?: return null
        return try {
            intent.getBundleExtra(name)
        } catch (e: BadParcelableException) {
            Logger.error(TAG, "getBundleExtra BadParcelableException")
            null
        }
    }

    @JvmStatic
    fun getFloatExtra(intent: Intent?, name: String, defaultValue: Float): Float {
        intent ?: return defaultValue
        return try {
            intent.getFloatExtra(name, defaultValue)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getIntExtra error")
            defaultValue
        }
    }

    /**
     * The same pattern is repeated for each primitive type: a null intent, a missing key and a
     * caught RuntimeException all yield defaultValue.
     */
    @JvmStatic
    fun getIntExtra(intent: Intent?, name: String, defaultValue: Int): Int {
        intent ?: return defaultValue
        return try {
            intent.getIntExtra(name, defaultValue)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getIntExtra error")
            defaultValue
        }
    }

    @JvmStatic
    fun getLongExtra(intent: Intent?, name: String, defaultValue: Long): Long {
        intent ?: return defaultValue
        return try {
            intent.getLongExtra(name, defaultValue)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getIntExtra error")
            defaultValue
        }
    }

    /**
     * Reads from a Bundle rather than an Intent, and the result keeps the element type Parcelable,
     * so callers must check or cast each element themselves.
     */
    @JvmStatic
    fun <T : Parcelable> getParcelableArrayExtra(bundle: Bundle?,
                                                 name: String): Array<Parcelable>? {
        bundle ?: return null
        return try {
            bundle.getParcelableArray(name)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getParcelableExtra error")
            null
        }
    }

    /**
     * T is chosen by the caller and is not checked inside this try, so a stored value of another
     * Parcelable type can surface as a ClassCastException where the caller uses the result,
     * outside this catch.
     */
    @JvmStatic
    fun <T : Parcelable> getParcelableExtra(intent: Intent?, name: String): T? {
        intent ?: return null
        return try {
            intent.getParcelableExtra<T>(name)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getParcelableExtra error")
            null
        }
    }

    /**
     * Both catch branches log the same message and return null, so the log does not show which
     * exception type occurred.
     */
    @JvmStatic
    fun getParcelableStringArrayListExtra(bundle: Bundle?, name: String): ArrayList<String>? {
        bundle ?: return null
        return try {
            bundle.getStringArrayList(name)
        } catch (e: ClassNotFoundException) {
            Logger.error(TAG, "getParcelableStringArrayListExtra error")
            null
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getParcelableStringArrayListExtra error")
            null
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getParcelableStringExtra(bundle: Bundle?,
                                 name: String, defaultValue: String = ""): String? {
        bundle ?: return defaultValue
        return try {
            bundle.getString(name, defaultValue)
        } catch (e: ClassNotFoundException) {
            Logger.error(TAG, "getParcelableStringExtra error")
            defaultValue
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getParcelableStringExtra error")
            defaultValue
        }
    }

    /**
     * Reads the fixed key "permissions" as a string array and returns null for a null intent, an
     * absent key or a caught exception.
     */
    @JvmStatic
    fun getPermission(intent: Intent?): Array<String>? {
        intent ?: return null
        return try {
            intent.getStringArrayExtra("permissions")
        } catch (e: RuntimeException) {
            Logger.error(TAG, "get permissions error")
            null
        }
    }

    @JvmStatic
    fun getSerializableExtra(intent: Intent?, name: String): Serializable? {
        intent ?: return null
        return try {
            intent.getSerializableExtra(name)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getSerializableExtra error")
            null
        }
    }

    @JvmStatic
    fun getStringArrayExtra(intent: Intent?, name: String): Array<String>? {
        intent ?: return null
        return try {
            intent.getStringArrayExtra(name)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getStringArrayExtra error")
            null
        }
    }

    @JvmStatic
    fun getStringArrayListExtra(intent: Intent?, name: String): ArrayList<String>? {
        intent ?: return null
        return try {
            intent.getStringArrayListExtra(name)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getStringArrayListExtra error")
            null
        }
    }

    /**
     * Returns null for a null intent, a missing key or a failure alike, whereas the three-argument
     * overload below always returns a non-null string.
     */
    @Deprecated("Use getStringExtra(intent, name, defaultValue) instead")
    @JvmStatic
    fun getStringExtra(intent: Intent?, name: String): String? {
        intent ?: return null
        return try {
            intent.getStringExtra(name)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getStringExtra error")
            null
        }
    }

    /**
     * On success this returns what Intent.putExtra returns, which is the same intent, for
     * chaining. After a caught exception the same intent is returned as well, so a non-null result
     * does not prove the extra was stored. The result is null only when the intent is null.
     */
    @JvmStatic
    fun putBooleanExtra(intent: Intent?, name: String, value: Boolean): Intent? {
        intent ?: return null
        try {
            return intent.putExtra(name, value)
        } catch (e: BadParcelableException) {
            Logger.error(TAG, "putBooleanExtra BadParcelableException")
        } catch (e: ConcurrentModificationException) {
            Logger.error(TAG, "putBooleanExtra ConcurrentModificationException")
        }
        // This is reached only after one of the two logged exceptions, and it hands back the
        // intent as given.
        return intent
    }

    @JvmStatic
    fun putIntExtra(intent: Intent?, name: String, value: Int): Intent? {
        intent ?: return null
        try {
            return intent.putExtra(name, value)
        } catch (e: BadParcelableException) {
            Logger.error(TAG, "putIntExtra BadParcelableException")
        } catch (e: ConcurrentModificationException) {
            Logger.error(TAG, "putIntExtra ConcurrentModificationException")
        }
        return intent
    }

    @JvmStatic
    fun putLongExtra(intent: Intent?, name: String, value: Long): Intent? {
        intent ?: return null
        try {
            return intent.putExtra(name, value)
        } catch (e: BadParcelableException) {
            Logger.error(TAG, "putLongExtra BadParcelableException")
        } catch (e: ConcurrentModificationException) {
            Logger.error(TAG, "putLongExtra ConcurrentModificationException")
        }
        return intent
    }

    @JvmStatic
    fun putStringExtra(intent: Intent?, name: String, value: String): Intent? {
        intent ?: return null
        try {
            return intent.putExtra(name, value)
        } catch (e: BadParcelableException) {
            Logger.error(TAG, "putStringExtra BadParcelableException")
        } catch (e: ConcurrentModificationException) {
            Logger.error(TAG, "putStringExtra ConcurrentModificationException")
        }
        return intent
    }

    /**
     * Returns the intent's whole extras bundle, which is null when the intent carries no extras,
     * as well as for a null intent or after either caught exception.
     */
    @JvmStatic
    fun getBundleExtra(intent: Intent?): Bundle? {
        intent ?: return null
        try {
            return intent.extras
        } catch (e: BadParcelableException) {
            Logger.error(TAG, "getBundleExtra BadParcelableException")
        } catch (e: ClassNotFoundException) {
            Logger.error(TAG, "getBundleExtra ClassNotFoundException")
        }
        return null
    }

    /**
     * This overload works on a Bundle: Bundle.getInt supplies defaultValue for a missing key, and
     * this method supplies it for a null bundle or a caught RuntimeException.
     */
    @JvmStatic
    fun getIntExtra(bundle: Bundle?, name: String, defaultValue: Int): Int {
        bundle ?: return defaultValue
        return try {
            bundle.getInt(name, defaultValue)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getIntExtra error")
            defaultValue
        }
    }

    /**
     * This is the Bundle counterpart of the Intent reader above, and T is likewise unchecked
     * inside the try.
     */
    @JvmStatic
    fun <T : Parcelable> getParcelableExtra(bundle: Bundle?, name: String): T? {
        bundle ?: return null
        return try {
            bundle.getParcelable<T>(name)
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getParcelableExtra error")
            null
        }
    }

    /**
     * The result is never null. If the key is absent, getStringExtra returns null, the cast to
     * String throws a RuntimeException, and the catch returns defaultValue. If the key holds
     * "abc", "abc" is returned.
     */
    @JvmStatic
    fun getStringExtra(intent: Intent?, name: String, defaultValue: String): String {
        intent ?: return defaultValue
        return try {
            // 缺少该值时抛出异常，返回默认值
            intent.getStringExtra(name) as String
        } catch (e: RuntimeException) {
            Logger.error(TAG, "getStringExtra error")
            defaultValue
        }
    }

}
