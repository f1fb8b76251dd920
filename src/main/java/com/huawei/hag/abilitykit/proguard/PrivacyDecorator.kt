package com.huawei.hag.abilitykit.proguard

/**
 * A link of the privacy page's chain: populate() runs the next link first, then its own part; the
 * content is the one that the chain's end provides.
 */
abstract class PrivacyDecorator {
    private var next: PrivacyDecorator? = null

    open val content: PrivacyContent
        get() = next!!.content

    fun setNext(next: PrivacyDecorator) {
        this.next = next
    }

    open fun populate() {
        next?.populate()
    }
}
