/*
 * Holds a button link's click type string, which defaults to empty.
 */
package com.huawei.scanner.common.hagrequest

data class ButtonLinkClickAction(var type: String? = "")
