package com.huawei.hag.abilitykit.proguard

/**
 * The text translation's recogniser, bound by textTranslateModule; no file asks for it yet.
 */
class TextTranslateRecognizer
