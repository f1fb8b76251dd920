/*
 * Bundles template type, content and interaction list, each defaulting to non-null values.
 */
package com.huawei.scanner.common.hagrequest

data class InquiryResultCommand(
    var templateType: String? = "",
    var templateContent: TemplateContentDef? = TemplateContentDef(),
    var interaction: List<ApplinkInteractionItem>? = ArrayList()
)
