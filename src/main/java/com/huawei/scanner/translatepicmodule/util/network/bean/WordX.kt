/*
 * Carries the same three string fields as Word, as a separate type.
 */
package com.huawei.scanner.translatepicmodule.util.network.bean

data class WordX(
    val boundingBox: String,

    val text: String,

    val word: String
)
