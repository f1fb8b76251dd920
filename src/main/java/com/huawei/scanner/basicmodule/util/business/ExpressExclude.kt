package com.huawei.scanner.basicmodule.util.business

/**
 * 用于标注快递相关需要排除的字段
 *
 */
@Target(AnnotationTarget.FIELD)
annotation class ExpressExclude(val value: Int)
