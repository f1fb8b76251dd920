/*
 * Describes a label by name, type, description and logo, defaulting strings to empty.
 */
package com.huawei.scanner.common.hagrequest

data class LabelInfo(
    var desc: String? = "",
    var logo: LogoX? = LogoX(),
    var name: String? = "",
    var type: String? = ""
)
