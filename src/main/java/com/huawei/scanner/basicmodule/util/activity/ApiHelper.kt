/*
 * Reads an int field by reflection and returns the caller's default when the field is missing,
 * inaccessible, or not readable on the given instance.
 */
package com.huawei.scanner.basicmodule.util.activity

import app.log.Logger
import java.lang.reflect.Field
import kotlin.jvm.JvmStatic

object ApiHelper {
    private const val TAG = "ApiHelper"

    @JvmStatic
    fun getIntFieldIfExists(clazz: Class<*>, fieldName: String, instance: Class<*>?, defaultValue: Int): Int {
        try {
            // getDeclaredField looks only at fields declared on clazz itself, not inherited ones.
            // The field is not made accessible, so a private field falls back to the default.
            val field: Field = clazz.getDeclaredField(fieldName)
            return field.getInt(instance)
        } catch (e: IllegalArgumentException) {
            Logger.logError(TAG, "getIntFieldIfExists IllegalArgumentException e:${e.message}")
        } catch (e: IllegalAccessException) {
            Logger.logError(TAG, "getIntFieldIfExists IllegalAccessException e:${e.message}")
        } catch (e: NoSuchFieldException) {
            Logger.logError(TAG, "getIntFieldIfExists NoSuchFieldException e:${e.message}")
        }
        return defaultValue
    }
}
