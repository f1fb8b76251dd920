package com.huawei.scanner.basicmodule.improvment

/**
 * 用户体验改善计划决策者
 *
 */
interface ImprovePlanChecker {
    /**
     * 是否已经同意用户体验改善计划
     *
     * @return true-同意 false-不同意
     */
    fun isImprovePlanAgreed(): Boolean
}
