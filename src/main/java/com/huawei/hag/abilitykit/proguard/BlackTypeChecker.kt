package com.huawei.hag.abilitykit.proguard

/**
 * Whether a picture's category is one that a feature's black label list excludes.
 */
object BlackTypeChecker {
    fun isInBlackType(categoryType: Int, blackTypeList: List<Int>?): Boolean =
        blackTypeList?.contains(categoryType) ?: false
}
