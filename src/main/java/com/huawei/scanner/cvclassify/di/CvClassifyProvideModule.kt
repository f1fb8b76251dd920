/*
 * Hilt module that supplies one CompositeDisposable shared by every injection point in the
 * singleton component.
 */
package com.huawei.scanner.cvclassify.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class CvClassifyProvideModule {

    @Singleton
    @Provides
    fun provideCompositeDisposable() = CompositeDisposable()
}
