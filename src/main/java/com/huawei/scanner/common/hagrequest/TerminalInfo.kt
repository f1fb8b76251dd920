/*
 * Holds fourteen string properties and one integer as mutable fields, each defaulting to an empty
 * string or zero, so an instance can be built without arguments and filled in later.
 */
package com.huawei.scanner.common.hagrequest

/**
 * As a data class, equals, hashCode and copy cover all fifteen properties, so changing any field
 * alters the instance's hashCode.
 */
data class TerminalInfo(
    var brand: String = "",
    /**国家代码 */
    var countryCode: String = "",
    var deltaPlatformVer: Int = 0,
    var deviceType: String = "",
    var grantMark: String = "",
    var language: String = "",
    var locale: String = "",
    var manufacturer: String = "",
    var net: String = "",
    var phoneType: String = "",
    var prdVer: String = "",
    var sysVer: String = "",
    var timestamp: String = "",
    var oaid: String = "",
    /** User Agent */
    var ua: String = ""
)
