/*
 * Two nullable strings, abilityId and productName, both defaulting to empty.
 */
package com.huawei.scanner.common.hagrequest

data class TemplateContentDefAbility(
    var abilityId: String? = "",
    var productName: String? = ""
)
