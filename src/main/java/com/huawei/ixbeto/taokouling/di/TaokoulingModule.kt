/*
 * Registers a Koin module in which every definition is a factory, so each resolution builds a new
 * object and no instance is shared between callers. Two parallel groups, one with "Tkl_"
 * qualifiers and one with "Express_" qualifiers, bind the same four interfaces to different
 * implementations, so callers must pass the matching named qualifier. Definitions with lambda
 * parameters must be resolved with parametersOf, supplying values in the declared order and types.
 */
package com.huawei.ixbeto.taokouling.di

import android.app.Activity
import android.content.Context
import app.bubble.BubbleDelegateProvider
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleConfig
import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandlerImpl
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.CaDataHolder
import com.huawei.hag.abilitykit.proguard.CaInfoHolder
import com.huawei.hag.abilitykit.proguard.CaRequestHolder
import com.huawei.hag.abilitykit.proguard.ClickActionAccessDelegate
import com.huawei.hag.abilitykit.proguard.CloudRequestService
import com.huawei.hag.abilitykit.proguard.ExpressBubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.ExpressFirstUserDialog
import com.huawei.hag.abilitykit.proguard.ExpressParser
import com.huawei.hag.abilitykit.proguard.FeatureRuleUpdater
import com.huawei.hag.abilitykit.proguard.FloatController
import com.huawei.hag.abilitykit.proguard.FloatView
import com.huawei.hag.abilitykit.proguard.GreyFeatureReporter
import com.huawei.hag.abilitykit.proguard.ResourceHelper
import com.huawei.hag.abilitykit.proguard.RuleCache
import com.huawei.hag.abilitykit.proguard.RuleHelperHolder
import com.huawei.hag.abilitykit.proguard.RuleUpdateManager
import com.huawei.hag.abilitykit.proguard.TaokoulingHelper
import com.huawei.hag.abilitykit.proguard.TklBubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.TklFirstUserDialog
import com.huawei.hiai.awareness.client.AwarenessFence
import com.huawei.hiai.awareness.client.AwarenessManager
import com.huawei.ixbeto.taokouling.GreyFeatureUpdater
import com.huawei.ixbeto.taokouling.applicationstart.AppJumper
import com.huawei.ixbeto.taokouling.bubble.TklBubbleAccessDelegateHolder
import com.huawei.ixbeto.taokouling.bubble.TklBubbleClickHandler
import com.huawei.ixbeto.taokouling.bubble.TklBubbleService
import com.huawei.ixbeto.taokouling.bubble.TklProductCaDataUpdater
import com.huawei.ixbeto.taokouling.caclient.TklProductCaClientTkl
import com.huawei.ixbeto.taokouling.common.ExpressCaBubbleHandler
import com.huawei.ixbeto.taokouling.common.TklCaBubbleHandler
import com.huawei.ixbeto.taokouling.express.ExpressCaDataUpdater
import com.huawei.ixbeto.taokouling.express.bubble.ExpressBubbleAccessDelegateHolder
import com.huawei.ixbeto.taokouling.express.bubble.ExpressBubbleClickHandler
import com.huawei.ixbeto.taokouling.express.expressCaclient.ExPressProductCaClient
import com.huawei.ixbeto.taokouling.express.rule.ExpressRuleHelper
import com.huawei.scanner.basicmodule.activity.ActivityChangeMonitor
import com.huawei.taokoulingrule.analysis.TklAnalyzer
import com.huawei.taokoulingrule.commodityrule.CommodityRuleRequest
import com.huawei.taokoulingrule.productInfo.ProductInfoMatcher
import com.huawei.taokoulingrule.rule.TaokoulingRuleHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifiers are plain strings, so a misspelt name at a call site matches no definition here and
 * fails when resolved at runtime, not at compile time.
 */
val taokoulingModule: Module = module {
    factory<BubbleClickHandler>(named("Tkl_BubbleClickHandler")) { TklBubbleClickHandler() }
    // Tkl_BubbleIconHolder and Express_BubbleIconHolder both build BubbleHandlerImpl, so the
    // qualifier only keeps the two lookups apart.
    factory<BubbleHandler>(named("Tkl_BubbleIconHolder")) { BubbleHandlerImpl() }
    factory<BubbleWidgetReporter>(named("Tkl_BubbleWidgetReporter")) { TklBubbleWidgetReporter() }
    factory<BubbleDelegateProvider>(named("Tkl_BubbleWidgetAccessDelegate")) { TklBubbleAccessDelegateHolder() }
    factory { TklAnalyzer() }
    factory { ProductInfoMatcher() }
    factory { TaokoulingHelper() }
    factory { ActivityChangeMonitor() }
    factory { RuleHelperHolder() }
    factory { CaDataHolder() }
    factory { CaRequestHolder() }
    factory { TklProductCaClientTkl() }
    factory { TaokoulingRuleHelper() }
    factory { TklProductCaDataUpdater() }
    factory { CommodityRuleRequest() }
    factory { CaInfoHolder() }
    // Resolved with parametersOf(serviceApi); because this is a factory, nothing is cached per
    // string value.
    factory { (serviceApi: String) ->
        AppJumper(serviceApi)
    }
    // Both handler factories take the service first and the fence second, and a call site that
    // passes them in the other order breaks resolution.
    factory { (service: TklBubbleService, bubbleFence: AwarenessFence) ->
        TklCaBubbleHandler(service, bubbleFence)
    }
    factory { (service: TklBubbleService, bubbleFence: AwarenessFence) ->
        ExpressCaBubbleHandler(service, bubbleFence)
    }
    // Each of the four Tkl_ qualifiers above has an Express_ counterpart here with the same
    // interface type.
    factory<BubbleClickHandler>(named("Express_BubbleClickHandler")) { ExpressBubbleClickHandler() }
    factory<BubbleHandler>(named("Express_BubbleIconHolder")) { BubbleHandlerImpl() }
    factory<BubbleWidgetReporter>(named("Express_BubbleWidgetReporter")) { ExpressBubbleWidgetReporter() }
    factory<BubbleDelegateProvider>(named("Express_BubbleWidgetAccessDelegate")) { ExpressBubbleAccessDelegateHolder() }
    factory { ExpressCaDataUpdater() }
    factory { ExPressProductCaClient() }
    factory { ExpressRuleHelper() }

    // The bubble, the fence service, the rules and the first-use dialogs that the classes above
    // resolve.
    factory { (context: Context, config: BubbleConfig) -> FloatView(context, config) }
    // FloatView and FloatController take the same (Context, BubbleConfig) pair, so one parameter
    // set can build both.
    factory { (context: Context, config: BubbleConfig) -> FloatController(context, config) }
    factory { (actionLabel: String) -> ClickActionAccessDelegate(actionLabel) }
    // androidContext() reads the context set when Koin starts, and this definition throws when
    // resolved if none was set.
    factory { AwarenessManager(androidContext()) }
    factory { RuleUpdateManager() }
    factory { RuleCache() }
    factory { CloudRequestService() }
    factory { FeatureRuleUpdater() }
    factory { GreyFeatureReporter() }
    factory { ExpressParser() }
    factory { ResourceHelper() }
    // Both dialogs take an Activity, so they must be resolved with the current activity passed as
    // a parameter.
    factory { (activity: Activity) -> TklFirstUserDialog(activity) }
    factory { (activity: Activity) -> ExpressFirstUserDialog(activity) }

    factory { GreyFeatureUpdater() }
    // Only this unqualified binding answers get<BubbleHandler>() without a qualifier, because the
    // named bindings above do not match an unqualified lookup.
    factory<BubbleHandler> { BubbleHandlerImpl() }
}
