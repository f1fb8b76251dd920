package com.huawei.hag.abilitykit.proguard

/**
 * The text translation's result, bound by textTranslateModule; no file reads it yet.
 */
class TextTranslateResultHolder
