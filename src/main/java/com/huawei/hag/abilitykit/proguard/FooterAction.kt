package com.huawei.hag.abilitykit.proguard

/**
 * A text translation footer action that can be dimmed and that is offered only where scroll
 * translation is available.
 */
interface FooterAction {
    fun disableView()

    fun enableView()

    fun isScrollTranslateAvailable(): Boolean
}
