/*
 * Holds nullable contents, sourceCode, timestamp and uuid fields; timestamp is stored as a String,
 * not a number.
 */
package com.huawei.ixbeto.casedeviceprojection.beans

data class SearchViewClickedBean(
    var contents: String? = null,
    var sourceCode: Int? = null,
    var timestamp: String? = null,
    var uuid: String? = null
)
