package com.huawei.hag.abilitykit.proguard

/**
 * A decorator that edits the page's text.
 */
abstract class TextDecorator : PrivacyDecorator()
