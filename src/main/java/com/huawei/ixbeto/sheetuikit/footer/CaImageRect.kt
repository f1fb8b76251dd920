/*
 * Mutable, nullable rectangle bounds that convert to an Android Rect only when all four sides are
 * set.
 */
package com.huawei.ixbeto.sheetuikit.footer

import android.graphics.Rect

public class CaImageRect(var left: Int? = null, var top: Int? = null, var right: Int? = null, var bottom: Int? = null) {
    public fun toRect(): Rect? {
        val left: Int? = this.left
        val top: Int? = this.top
        val right: Int? = this.right
        val bottom: Int? = this.bottom
        // One null side, such as bottom, makes the whole result null.
        return if (top != null && left != null && bottom != null && right != null) Rect(left, top, right, bottom) else null
    }

    public override fun toString(): String = "CaImageRect($left $top - $right $bottom)"
}
