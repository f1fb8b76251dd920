/*
 * Holds a history feature's name and switch, both nullable.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean

class HistoryFeature(val name: String? = "", val available: String? = "")
