/*
 * Pairs a click type string with an optional Action, which defaults to null.
 */
package com.huawei.scanner.common.hagrequest

data class ContentClickAction(var type: String? = "", var action: Action? = null)
