package com.huawei.hag.abilitykit.proguard

/**
 * The options of a text extraction.
 */
class TextExtractOptions
