package com.huawei.hag.abilitykit.proguard

/**
 * Bound in the e-ink text translation sheet's scope (einkTextTranslateModule); nothing in this tree
 * asks for it, so it has no members.
 */
interface TextTranslateScopeService
