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
    single<DigestDatabase> { digestModuleDefinition5(this, it) }


    factory<ThirdAppHelper> { ThirdAppHelper(context = get()) }

    factory<ContentEntityResolver> { digestModuleDefinition7(this, it) }

    factory<DigestLogger> { digestModuleDefinition8(this, it) }

    factory<DigestFilter> { digestModuleDefinition9(this, it) }
    
    factory<DigestTracker> { digestModuleDefinition10(this, it) }
    
    factory<DigestBuilder> { digestModuleDefinition11(this, it) }

    factory<HandleDigestHelper> {
        HandleDigestHelper(
            context = get(),
        )
    }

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

    factory<ReadLaterExitHelper> { ReadLaterExitHelper() }

    factory<LocalDigestCollector> {
        LocalDigestCollector(
            context = get(),
            digestDatabase = get(),
            contentEntityCreator = get()
        )
    }

    
    factory<ContentSaver> { ContentSaver(digestDatabase = get()) }
    
    factory<ContentParser> { ContentParser(httpClient = get()) }

    factory<MhtContentEntityCreator> { MhtContentEntityCreator() }
    
    factory<WeiboContentEntityCreator> { WeiboContentEntityCreator() }
    
    factory<WechatContentEntityCreator> { WechatContentEntityCreator() }
    
    factory<BriefContentEntityCreator> { BriefContentEntityCreator(csmRsTaskAppManager = get()) }
    
    factory<ContentAnalyzer> { ContentAnalyzer(context = get()) }

    factory<BaseContentEntityCreator> {
        BaseContentEntityCreator(
            context = get(),
            csmRsTaskAppManager = get(),
            contentAnalyzer = get()
        )
    }

    factory<DigestFormatter> { 
        DigestFormatter()
    }

    factory<WebViewLoader> { 
        WebViewLoader(context = get())
    }

    // Koin caches nothing for a factory, so each resolution calls getInstance(). Whether callers
    // share an object is decided there, not here.
    factory<CloudSync> {
        CloudSyncManager.getInstance()
    }
    
    factory<SyncHelper> {
        SyncHelper()
    }

    factory<ReadLaterStore> { ReadLaterStore(context = get()) }

    factory<ReadLaterCardAdapter> { ReadLaterCardAdapter() }
    
    factory<ReadLaterDecorator> { ClpDigestDecoratorImpl() }

    // 悬浮球相关依赖，按名称限定获取
    factory<BubbleClickHandler>(named("FA_BubbleClickHandler")) { digestModuleDefinition32(this, it) }
    
    // Qualified definitions resolve only when requested with the same named(...) string. A plain
    // get<BubbleHandler>() will not find this one, and renaming the qualifier breaks every lookup
    // that uses the old name.
    factory<BubbleHandler>(named("FA_BubbleIconHolder")) { digestModuleDefinition33(this, it) }
    
    factory<BubbleWidgetReporter>(named("FA_BubbleWidgetReporter")) { digestModuleDefinition34(this, it) }
    
    factory<BubbleAccessDelegate>(named("FA_BubbleWidgetAccessDelegate")) { digestModuleDefinition35(this, it) }
    
    factory<CloudDataManager> { digestModuleDefinition36(this, it) }
    
    factory<SyncSettings> { digestModuleDefinition37(this, it) }
    
    factory<SyncScheduler> { digestModuleDefinition38(this, it) }
    
    factory<ReadLaterSorter> { digestModuleDefinition39(this, it) }
    
    factory<ReadLaterWechatRetrySaver> { digestModuleDefinition40(this, it) }
    
}
