package com.huawei.scanner.basicmodule.util.business

/**
 * 用于标注需要排除的字段
 *
 */
@Target(AnnotationTarget.FIELD)
@Retention
annotation class Exclude
