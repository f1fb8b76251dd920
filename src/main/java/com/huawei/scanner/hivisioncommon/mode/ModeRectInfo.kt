/*
 * Immutable rectangle width, height and top margin for a mode, all defaulting to zero.
 */
package com.huawei.scanner.hivisioncommon.mode

data class ModeRectInfo(
        val rectWidth: Int = 0,
        val rectHeight: Int = 0,
        val marginTop: Int = 0
) {
    override fun toString(): String {
        return "ModeRectInfo(rectWidth$rectWidth,rectHeight$rectHeight,marginTop$marginTop)"
    }
}
