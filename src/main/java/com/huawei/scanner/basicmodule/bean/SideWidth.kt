/*
 * A mutable pair of left and right side widths, both starting at zero.
 */
package com.huawei.scanner.basicmodule.bean

/**
 * 左右间距信息
 *
 */
class SideWidth() {
    var sideWidthLeft = 0
    var sideWidthRight = 0
}
