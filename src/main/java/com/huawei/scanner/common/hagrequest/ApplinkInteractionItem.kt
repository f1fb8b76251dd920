/*
 * Holds a package, service and module name as mutable nullable strings.
 */
package com.huawei.scanner.common.hagrequest

data class ApplinkInteractionItem(
        var packageName: String? = "",
        var serviceName: String? = "",
        var moduleName: String? = ""
)
