/*
 * Qualifier that separates the main-dispatcher scope from any other CoroutineScope binding.
 */
package com.huawei.scanner.basicmodule.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class UiCoroutineScope
