/*
 * Links a corner mark id to an optional Image, which is null by default.
 */
package com.huawei.scanner.common.hagrequest

data class CornerMark(var cornerMarkId: String? = "", var image: Image? = null)
