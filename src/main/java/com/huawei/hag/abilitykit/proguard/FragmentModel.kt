package com.huawei.hag.abilitykit.proguard

/**
 * The fragment's translate type, read from the fragment's scope.
 */
interface FragmentModel {
    val type: Int
}
