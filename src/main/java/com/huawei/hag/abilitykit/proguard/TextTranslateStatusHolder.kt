package com.huawei.hag.abilitykit.proguard

/**
 * The text translation screen's state, bound in its activity's and its sheet's scopes; no file reads it yet.
 */
class TextTranslateStatusHolder
