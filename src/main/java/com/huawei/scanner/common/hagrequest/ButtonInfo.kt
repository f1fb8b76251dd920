/*
 * Holds button text, position and image URL; position defaults to zero.
 */
package com.huawei.scanner.common.hagrequest

data class ButtonInfo(
  var buttonText: String? = "",
  var buttonPosition: Int? = 0,
  var imageUrl: String? = ""
)
