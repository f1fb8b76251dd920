package com.huawei.hag.abilitykit.proguard

/**
 * A sheet footer action that plays the translation aloud; the e-ink result display sets what its
 * click does.
 */
interface PlayActionHolder {
    fun setActionListener(listener: () -> Unit)
}
