/*
 * Pairs a name with a ClickAction, which defaults to a new instance.
 */
package com.huawei.scanner.common.hagrequest

data class ButtonContent(
        var clickAction: com.huawei.scanner.common.hagrequest.ClickAction? = com.huawei.scanner.common.hagrequest.ClickAction(),
        var name: String? = ""
)
