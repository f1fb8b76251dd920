/*
 * Holds a touch point to share; reading it before assignment throws.
 */
package com.huawei.scanner.basicmodule.util.activity

import android.graphics.Point

class CachePointUtil {
    lateinit var arOcrTouchPoint: Point
}
