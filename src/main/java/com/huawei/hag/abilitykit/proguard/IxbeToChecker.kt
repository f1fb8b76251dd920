package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Whether the running app is IxbeTo itself (and not another app that carries the module).
 */
object IxbeToChecker {
    private const val IXBETO_PACKAGE = "com.huawei.ixbeto"

    fun isIxbeTo(): Boolean = BaseAppUtil.getContext().packageName == IXBETO_PACKAGE
}
