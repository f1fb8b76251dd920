package com.huawei.hag.abilitykit.proguard

/**
 * The end of the privacy page's chain: it holds the content.
 */
class PrivacyContentProvider(override val content: PrivacyContent) : PrivacyDecorator()
