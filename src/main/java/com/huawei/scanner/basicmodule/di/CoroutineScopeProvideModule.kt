/*
 * Hilt module in the singleton component that provides two CoroutineScope bindings, told apart by
 * qualifiers: one runs on the main dispatcher, the other on IO.
 */
package com.huawei.scanner.basicmodule.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
class CoroutineScopeProvideModule {
    /**
     * The provider is unscoped, so every injection point gets its own new scope.
     */
    @UiCoroutineScope
    @Provides
    fun providesUiCoroutineScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main)
    }

    @WorkCoroutineScope
    @Provides
    fun providesWorkCoroutineScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.IO)
    }
}
