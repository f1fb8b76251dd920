/*
 * Immutable holder pairing a word's text and word strings with its bounding box.
 */
package com.huawei.scanner.translatepicmodule.util.network.bean

data class Word(
    val boundingBox: String,

    val text: String,

    val word: String
)
