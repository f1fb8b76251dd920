package com.huawei.hag.abilitykit.proguard

/**
 * The TextTranslateScopeService bound in the e-ink sheet's scope; nothing asks for it.
 */
class TextTranslateScopeServiceImpl : TextTranslateScopeService
