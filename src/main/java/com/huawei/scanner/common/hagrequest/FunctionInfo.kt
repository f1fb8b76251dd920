/*
 * Holds a function's text fields and a Logo that defaults to a fresh instance, not null.
 */
package com.huawei.scanner.common.hagrequest

data class FunctionInfo(var desc: String? = "", var logo: Logo? = Logo(), var name: String? = "", var type: String? = "", var subType: String? = "")
