package com.huawei.scanner.basicmodule.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 自定义协程作用域标识
 */
@Retention(AnnotationRetention.BINARY)
@Qualifier
annotation class WorkCoroutineScope
