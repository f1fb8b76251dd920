package com.huawei.hag.abilitykit.proguard

/**
 * The text translation sheet's actions, bound in its scope; no file asks for them yet.
 */
interface TextTranslateActionProvider
