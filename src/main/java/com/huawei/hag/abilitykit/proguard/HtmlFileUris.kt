package com.huawei.hag.abilitykit.proguard

/**
 * Where a saved page's html file is: its uri, its file name and its folder; empty when unknown.
 */
class HtmlFileUris(
    val htmlUri: String = "",
    val fileName: String = "",
    val parentPath: String = ""
)
