/*
 * Declares a Koin module telling the container how to build the shopping-app preference and
 * feature-config objects. Most entries are factories, so each lookup gets a new instance, while
 * the server client and the database access object are singles that all callers share.
 */
package com.huawei.scanner.shoppingapppreferencemodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.ContextHolder
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import com.huawei.hag.abilitykit.proguard.FeatureConfigWriter
import com.huawei.scanner.networkmodule.bean.BasicResultBean
import com.huawei.scanner.shoppingapppreferencemodule.DsAppConfig
import com.huawei.scanner.shoppingapppreferencemodule.cloud.AppConfigServerClient
import com.huawei.scanner.shoppingapppreferencemodule.cloud.CloudAppConfig
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.FeatureConfigReaderImpl
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.FeatureConfigWriterImpl
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.database.FeatureConfigDao
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.database.FeatureConfigDatabase
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.readers.ExpressFeatureConfigReaderImpl
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.readers.ExtraConfigReaderImpl
import com.huawei.scanner.shoppingapppreferencemodule.featureconfig.request.FeatureConfigRequest
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

val featureConfigKoinModule = module {
    // Callers must pass a CoroutineScope in the lookup's parameters; the ContextHolder entry below
    // likewise needs a Context.
    factory { (source: CoroutineScope) -> DsAppConfig(source) }
    factory { CloudAppConfig() }
    factory { (context: Context) -> ContextHolder(context) }
    single { AppConfigServerClient<BasicResultBean>() }
    factory { FeatureConfigRequest() }
    // Bound to the interface type, so callers resolve it as FeatureConfigReader; the writer below
    // works the same way.
    factory<FeatureConfigReader> { FeatureConfigReaderImpl() }
    factory<FeatureConfigWriter> { FeatureConfigWriterImpl() }
    factory { ExpressFeatureConfigReaderImpl() }
    factory { ExtraConfigReaderImpl() }
    // The dao property is read on the first request, and that same object is reused afterwards.
    single<FeatureConfigDao> { FeatureConfigDatabase.dao }
}
