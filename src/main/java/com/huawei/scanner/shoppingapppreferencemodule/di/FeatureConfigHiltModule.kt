/*
 * Binds FeatureConfigReaderImpl to the FeatureConfigReader interface in Hilt's application-wide
 * SingletonComponent, so any injection point asking for that interface receives the @Inject-built
 * implementation.
 */
package com.huawei.scanner.shoppingapppreferencemodule.di

import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.FeatureConfigReaderImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class FeatureConfigHiltModule {

    @Binds
    abstract fun bindFeatureConfigReaderImpl(reader: FeatureConfigReaderImpl): FeatureConfigReader
}
