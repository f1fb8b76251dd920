/*
 * Wraps Context.getSharedPreferences so that any exception raised while opening the named
 * preferences file is logged under a fixed tag and turned into a null result, which callers must
 * then handle.
 */
package com.huawei.scanner.basicmodule.util.preference

import android.content.Context
import android.content.SharedPreferences

import app.log.Logger

/**
 * 安全获取 SharedPreferences
 *
 * @param name 获取到的SharedPreferences的名字
 * @param mode 操作模式
 */
fun Context.getSharedPreferencesSafely(name: String, mode: Int): SharedPreferences? {
    return try {
        getSharedPreferences(name, mode)
    } catch (e: IllegalStateException) {
        Logger.error(TAG, "getSharedPreferencesSafely IllegalStateException")
        null
    } catch (e: Exception) {
        Logger.error(TAG, "getSharedPreferencesSafely Exception")
        null
    }
}

private const val TAG = "ContextEx"
