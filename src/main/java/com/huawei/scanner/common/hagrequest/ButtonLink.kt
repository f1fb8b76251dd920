/*
 * Pairs a name with a ButtonLinkClickAction; both default non-null but accept null.
 */
package com.huawei.scanner.common.hagrequest

data class ButtonLink(
        var clickAction: com.huawei.scanner.common.hagrequest.ButtonLinkClickAction? = com.huawei.scanner.common.hagrequest.ButtonLinkClickAction(),
        var name: String? = ""
)
