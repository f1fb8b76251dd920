package com.huawei.hag.abilitykit.proguard

/**
 * The holder of an object sheet detail card: what its card reporter is asked for with.
 */
interface DetailCardViewHolder {
    fun reporterArgument(): Any?
}
