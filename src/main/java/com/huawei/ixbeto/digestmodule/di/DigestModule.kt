package com.huawei.ixbeto.digestmodule.di

import com.huawei.android.hicloud.sync.logic.CloudSync
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleAccessDelegate
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.CloudDataCache
import com.huawei.hag.abilitykit.proguard.CloudDataManager
import com.huawei.hag.abilitykit.proguard.CloudDataSource
import com.huawei.hag.abilitykit.proguard.ContentAnalyzer
import com.huawei.hag.abilitykit.proguard.ContentParser
import com.huawei.hag.abilitykit.proguard.ContentSaver
import com.huawei.hag.abilitykit.proguard.DigestBuilder
import com.huawei.hag.abilitykit.proguard.DigestConfig
import com.huawei.hag.abilitykit.proguard.DigestDataMapper
import com.huawei.hag.abilitykit.proguard.DigestFilter
import com.huawei.hag.abilitykit.proguard.DigestFormatter
import com.huawei.hag.abilitykit.proguard.DigestLoader
import com.huawei.hag.abilitykit.proguard.DigestLogger
import com.huawei.hag.abilitykit.proguard.DigestRepository
import com.huawei.hag.abilitykit.proguard.DigestTracker
import com.huawei.hag.abilitykit.proguard.ContentEntityResolver
import com.huawei.hag.abilitykit.proguard.ReadLaterConfig
import com.huawei.hag.abilitykit.proguard.ReadLaterDecorator
import com.huawei.hag.abilitykit.proguard.ReadLaterSorter
import com.huawei.hag.abilitykit.proguard.ReadLaterStore
import com.huawei.hag.abilitykit.proguard.SyncHelper
import com.huawei.hag.abilitykit.proguard.SyncScheduler
import com.huawei.hag.abilitykit.proguard.SyncSettings
import com.huawei.ixbeto.digestmodule.collector.BaseContentEntityCreator
import com.huawei.ixbeto.digestmodule.collector.BriefContentEntityCreator
import com.huawei.ixbeto.digestmodule.collector.LocalDigestCollector
import com.huawei.ixbeto.digestmodule.collector.MhtContentEntityCreator
import com.huawei.ixbeto.digestmodule.collector.WechatContentEntityCreator
import com.huawei.ixbeto.digestmodule.collector.WeiboContentEntityCreator
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.util.HandleDigestHelper
import com.huawei.ixbeto.digestmodule.util.ReadLaterExitHelper
import com.huawei.ixbeto.digestmodule.util.ThirdAppHelper
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardAdapter
import com.huawei.ixbeto.digestmodule.view.detail.ReadLaterWechatRetrySaver
import com.huawei.ixbeto.digestmodule.view.detail.WebViewLoader
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin Module统一管理摘要模块的依赖注入
 */
val digestModule = module {

    factory<ReadLaterConfig> { ClpConfigModel() }
    
    factory<DigestConfig> { ClpDigestDecorationModel() }

    // this is the resolving scope and it holds the call's parameters. Both are passed on unchanged
    // to the helper that builds the instance.
    factory<DigestRepository> { digestModuleDefinition2(this, it) }

    factory<CloudDataCache> { digestModuleDefinition3(this, it) }
    
    factory<CloudDataSource> { digestModuleDefinition4(this, it) }

    // Definitions are resolved lazily at get() time, so their order in this block does not matter.
    // Each binding registers only the declared type, so asking for ClpConfigModel itself will not
    // resolve.
    single<DigestDatabase> { DigestDatabaseDefinition(this, it) }


    factory(definition = ThirdAppHelperDefinition)

    factory<ContentEntityResolver> { digestModuleDefinition7(this, it) }

    factory<DigestLogger> { digestModuleDefinition8(this, it) }

    factory<DigestFilter> { digestModuleDefinition9(this, it) }
    
    factory<DigestTracker> { digestModuleDefinition10(this, it) }
    
    factory<DigestBuilder> { digestModuleDefinition11(this, it) }

    factory(definition = DigestFactory13)

    // Each DigestLoader gets fresh instances of every factory-bound argument; only digestDatabase
    // is shared. One missing binding fails the whole construction at resolution time.
    factory<DigestLoader> {
        DigestLoader(
            context = get(),
            digestDatabase = get(),
            cloudDataCache = get(),
            entityResolver = get(),
            filter = get(),
            builder = get(),
            tracker = get(),
            cloudDataSource = get()
        )
    }


    factory<DigestDataMapper> { DigestDataMapper(csmRsDecorationController = get()) }

    factory(definition = DigestFactory16)

    factory(definition = DigestFactory17)

    
    factory<ContentSaver> { ContentSaver(digestDatabase = get()) }
    
    factory<ContentParser> { ContentParser(httpClient = get()) }

    factory(definition = DigestFactory20)
    
    factory(definition = DigestFactory21)
    
    factory(definition = DigestFactory22)
    
    factory(definition = DigestFactory23)
    
    factory<ContentAnalyzer> { ContentAnalyzer(context = get()) }

    factory(definition = DigestFactory25)

    factory<DigestFormatter> { 
        DigestFormatter()
    }

    factory(definition = WebViewLoaderDefinition)

    // Koin caches nothing for a factory, so each resolution calls getInstance(). Whether callers
    // share an object is decided there, not here.
    factory(definition = CloudSyncDefinition)
    
    factory<SyncHelper> {
        SyncHelper()
    }

    factory<ReadLaterStore> { ReadLaterStore(context = get()) }

    factory(definition = ReadLaterCardAdapterDefinition)
    
    factory<ReadLaterDecorator> { ClpDigestDecoratorImpl() }

    // 悬浮球相关依赖，按名称限定获取
    factory<BubbleClickHandler>(named("FA_BubbleClickHandler")) { FavoritesBubbleClickHandlerDefinition(this, it) }
    
    // Qualified definitions resolve only when requested with the same named(...) string. A plain
    // get<BubbleHandler>() will not find this one, and renaming the qualifier breaks every lookup
    // that uses the old name.
    factory<BubbleHandler>(named("FA_BubbleIconHolder")) { BubbleHandlerImplDefinition(this, it) }
    
    factory<BubbleWidgetReporter>(named("FA_BubbleWidgetReporter")) { FavoritesBubbleWidgetReporterDefinition(this, it) }
    
    factory<BubbleAccessDelegate>(named("FA_BubbleWidgetAccessDelegate")) { FavoritesBubbleAccessDelegateHolderDefinition(this, it) }
    
    factory(definition = CloudSyncDataHelperDefinition)
    
    factory(definition = CloudSyncHelperDefinition)
    
    factory(definition = CloudSyncControllerImplDefinition)
    
    factory<ReadLaterSorter> { digestModuleDefinition39(this, it) }
    
    factory(definition = ReadLaterWechatRetrySaverDefinition)

    // The rest of the former DigestModule.2.kt piece and the definitions that no line above
    // names: each builds a fresh instance, keyed by its return type.
    factory(definition = DigestFactory1)
    factory(definition = DigestFactory2)
    factory(definition = DigestFactory10)
    factory(definition = DigestFactory11)
    factory(definition = DigestFactory12)
    factory(definition = DigestFactory14)
    factory(definition = DigestFactory15)
    factory(definition = DigestFactory18)
    factory(definition = DigestFactory19)
    factory(definition = DigestFactory24)
    factory(definition = DigestFactory26)
    factory(definition = SyncCursorProviderDefinition)
    factory(definition = ToastCheckHelperDefinition)
    factory(definition = ActivityHelperDefinition)
    factory(definition = DigestDataProviderDefinition)
    factory(definition = DigestDataUpdaterDefinition)
    factory(definition = ReadLaterCardViewDefinition)
    factory(definition = ReadLaterCardPresenterDefinition)
    factory(definition = ReadLaterDetailViewDefinition)
    factory(definition = ReadLaterDetailPresenterDefinition)
}
