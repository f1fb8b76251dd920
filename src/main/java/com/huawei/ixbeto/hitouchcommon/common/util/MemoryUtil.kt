/*
 * Frees memory in two independent ways: it recycles the bitmap behind an ImageView's drawable, and
 * it asks the platform's hidden window manager singleton, reached through reflection, to trim UI
 * memory. Each step that can fail logs an error and returns instead of throwing, so callers need
 * no error handling.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

import android.content.ComponentCallbacks2
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.log.Logger
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object MemoryUtil {

    private const val TAG = "MemoryUtil"

    /**
     * ImageView 释放
     *
     * @param imageView ImageView
     */
    @JvmStatic
    fun releaseImageViewResouce(imageView: ImageView?) {
        if (imageView == null) {
            Logger.error(TAG, "imageView is null")
            return
        }
        val drawable = imageView.drawable
        // Only bitmap-backed drawables are recycled; other drawable types are left untouched.
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            // The isRecycled check avoids recycling twice. The view still holds the recycled
            // bitmap, so it must not be drawn again afterwards.
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    /**
     * 通过反射调用 WindowManagerGlobal.trimMemory 释放内存
     */
    @JvmStatic
    fun trimMemory() {
        val clazzWindowManagerGlobal = try {
            Class.forName("android.view.WindowManagerGlobal")
        } catch (e: ClassNotFoundException) {
            Logger.error(TAG, "NoSuchMethodException")
            return
        }

        val getInstanceMethod = try {
            clazzWindowManagerGlobal.getDeclaredMethod("getInstance")
        } catch (e: NoSuchMethodException) {
            Logger.error(TAG, "NoSuchMethodException")
            return
        }

        try {
            // getInstance is static, so invoke takes a null receiver and returns the singleton.
            val windowManagerGlobal = getInstanceMethod.invoke(null)
            val trimMemoryMethod: Method = clazzWindowManagerGlobal.getDeclaredMethod("trimMemory", Integer.TYPE)
            // Passes the UI-hidden trim level to the singleton's trimMemory.
            trimMemoryMethod.invoke(windowManagerGlobal, ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        } catch (e: IllegalAccessException) {
            Logger.error(TAG, "IllegalAccessException | InvocationTargetException")
        } catch (e: InvocationTargetException) {
            Logger.error(TAG, "IllegalAccessException | InvocationTargetException")
        } catch (e: NoSuchMethodException) {
            Logger.error(TAG, "NoSuchMethodException")
        }
    }
}
