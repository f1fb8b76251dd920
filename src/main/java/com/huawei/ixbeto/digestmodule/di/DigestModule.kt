/*
 * Registers the digest module's objects with Koin so that other code can obtain them through get()
 * or inject(). Almost every binding is a factory, so each lookup builds a new object; the database
 * is the only single binding, and it is shared across the whole container. The bubble-widget
 * bindings are registered under string qualifiers, so a lookup must pass the same name with
 * named() as well as the type. Two bindings take caller-supplied parameters, which must be passed
 * with parametersOf in the declared order.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.AccessDelegateHolder
import android.app.Activity
import app.accessibility.delegate.CustomClickActionDelegate
import app.bubble.BubbleConfig
import app.bubble.BubbleDelegateProvider
import app.bubble.BubbleTracker
import com.huawei.hag.abilitykit.proguard.FavoritesPresenter
import com.huawei.hag.abilitykit.proguard.FavoritesReporter
import com.huawei.hag.abilitykit.proguard.CardInserter
import com.huawei.hag.abilitykit.proguard.DigestRepository
import com.huawei.hag.abilitykit.proguard.FeatureConfig
import com.huawei.ixbeto.digestmodule.bubble.FavoritesBubbleConfig
import com.huawei.ixbeto.digestmodule.bubble.FavoritesBubbleAccessDelegateHolder
import com.huawei.ixbeto.digestmodule.bubble.FavoritesBubbleWidgetReporter
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.DigestAbilityChecker
import com.huawei.hag.abilitykit.proguard.HandoffHelper
import com.huawei.hag.abilitykit.proguard.NotificationProvider
import com.huawei.hag.abilitykit.proguard.ReadLaterComponentProvider
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin Module统一管理摘要模块的依赖注入
 */
val digestModule = module {

    // Each factory(definition = ...) entry passes a function that receives the scope and the
    // caller's parameters, and Koin runs it again on every lookup, so the objects built this way
    // are never shared between callers.
    factory(definition = ThirdPartyAppLauncherDefinition)

    factory(definition = ReadLaterReporterDefinition)

    factory(definition = ActivityHelperDefinition)
    
    factory(definition = DigestDataProviderDefinition)

    // Definitions are resolved lazily at get() time, so their order in this block does not matter.
    // Each binding registers only the declared type, so asking for an implementation class itself
    // will not resolve.
    single<DigestDatabase> { DigestDatabaseDefinition(this, it) }


    factory(definition = ThirdAppHelperDefinition)

    factory(definition = DigestDataUpdaterDefinition)

    factory(definition = SyncCursorProviderDefinition)

    factory(definition = ToastCheckHelperDefinition)
    
    factory(definition = CardSizeCalculatorDefinition)
    
    factory(definition = ReadLaterBatchManagerDefinition)

    factory(definition = ClientValidatorDefinition)

    factory(definition = HandleDigestHelperDefinition)

    factory(definition = IntroductionLauncherDefinition)


    factory(definition = DigestCacheDefinition)

    factory(definition = ReadLaterExitHelperDefinition)

    factory(definition = LocalDigestCollectorDefinition)

    
    factory(definition = DigestReporterDefinition)
    
    factory(definition = HandoffCheckerDefinition)

    factory(definition = MhtContentEntityCreatorDefinition)
    
    factory(definition = WeiboContentEntityCreatorDefinition)
    
    factory(definition = WechatContentEntityCreatorDefinition)
    
    factory(definition = BriefContentEntityCreatorDefinition)
    
    factory(definition = WeiboHtmlGeneratorDefinition)

    factory(definition = BaseContentEntityCreatorDefinition)

    factory(definition = AgreementStatusDefinition)

    factory(definition = WebViewLoaderDefinition)

    factory(definition = CloudSyncDefinition)
    
    factory(definition = ReadLaterCardViewDefinition)

    factory(definition = ReadLaterCardPresenterDefinition)

    factory(definition = ReadLaterCardAdapterDefinition)
    
    factory(definition = ReadLaterDetailViewDefinition)

    // 悬浮球相关依赖，按名称限定获取
    factory<BubbleClickHandler>(named("FA_BubbleClickHandler")) { FavoritesBubbleClickHandlerDefinition(this, it) }
    
    // A lookup here needs both the BubbleHandler type and this exact qualifier, because this
    // module registers no unqualified BubbleHandler, so get<BubbleHandler>() without the name does
    // not resolve.
    factory<BubbleHandler>(named("FA_BubbleIconHolder")) { BubbleHandlerImplDefinition(this, it) }
    
    // Koin keys a binding by its type together with its qualifier. That lets this name serve both
    // BubbleWidgetReporter here and BubbleTracker below without one binding overriding the other.
    factory<BubbleWidgetReporter>(named("FA_BubbleWidgetReporter")) { FavoritesBubbleWidgetReporterDefinition(this, it) }
    
    factory<AccessDelegateHolder>(named("FA_BubbleWidgetAccessDelegate")) { FavoritesBubbleAccessDelegateHolderDefinition(this, it) }
    
    // The same reporter and delegate under the names that the bubble widget asks for.
    factory<BubbleTracker>(named("FA_BubbleWidgetReporter")) { FavoritesBubbleWidgetReporter() }

    // This delegate is constructed directly rather than through the AccessDelegateHolder
    // definition, and as a factory it returns a separate instance from the one that binding gives.
    factory<BubbleDelegateProvider>(named("FA_BubbleWidgetAccessDelegate")) { FavoritesBubbleAccessDelegateHolder() }

    // A new config object is built on every lookup, so nothing written to one instance is seen by
    // the next caller.
    factory<BubbleConfig>(named("FA_BubbleConfig")) { FavoritesBubbleConfig() }

    // Callers must pass the description with parametersOf; the first parameter is read as a
    // String, so a lookup with no parameters or with a value of another type fails when the
    // binding is resolved.
    factory { (description: String) -> CustomClickActionDelegate(description) }

    // What the Favorites service and dialog ask for.
    factory { FavoritesPresenter() }

    // Bindings written as factory { X() } have no qualifier and are keyed by the constructed
    // class, so a plain get<X>() resolves them, while a lookup by a supertype does not.
    factory { FavoritesReporter() }

    factory { FeatureConfig() }

    // What the action service's digest ability asks for.
    factory { CardInserter() }

    // What the digest provider's backup restore asks for.
    factory { DigestRepository() }

    // The cloud sync definitions, like the others registered this way, run again on each lookup,
    // so two callers never receive the same instance.
    factory(definition = CloudSyncDataHelperDefinition)
    
    factory(definition = CloudSyncHelperDefinition)
    
    factory(definition = CloudSyncControllerImplDefinition)
    
    factory(definition = ReadLaterDetailPresenterDefinition)
    
    factory(definition = ReadLaterWechatRetrySaverDefinition)

    // What the hand-off service asks for.
    factory { NotificationProvider() }

    // This class takes no constructor arguments, so a lookup needs no parameters, and each lookup
    // returns a new instance.
    factory { ReadLaterComponentProvider() }

    factory { DigestAbilityChecker() }

    // The detail screen's link back to the assistant that handed the page off.
    factory { (activity: Activity, intent: Intent?) -> HandoffHelper(activity, intent) }
}
