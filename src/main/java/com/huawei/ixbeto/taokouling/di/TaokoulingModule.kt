package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleWidgetAccessDelegate
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.CaDataHolder
import com.huawei.hag.abilitykit.proguard.CaInfoHolder
import com.huawei.hag.abilitykit.proguard.CaRequestHolder
import com.huawei.hag.abilitykit.proguard.DefaultBubbleHandler
import com.huawei.hag.abilitykit.proguard.RuleHelperHolder
import com.huawei.hag.abilitykit.proguard.TaokoulingCacheStore
import com.huawei.hag.abilitykit.proguard.TaokoulingConfig
import com.huawei.hag.abilitykit.proguard.TaokoulingHelper
import com.huawei.hag.abilitykit.proguard.TaokoulingLinkResolver
import com.huawei.hag.abilitykit.proguard.TaokoulingNetworkClient
import com.huawei.hag.abilitykit.proguard.TaokoulingStateManager
import com.huawei.hag.abilitykit.proguard.TaokoulingSwitchController
import com.huawei.hag.abilitykit.proguard.TaokoulingTextMatcher
import com.huawei.hag.abilitykit.proguard.TaokoulingViewBinder
import com.huawei.hiai.awareness.client.AwarenessFence
import com.huawei.ixbeto.taokouling.GreyFeatureUpdater
import com.huawei.ixbeto.taokouling.applicationstart.AppJumper
import com.huawei.ixbeto.taokouling.bubble.TklBubbleClickHandler
import com.huawei.ixbeto.taokouling.bubble.TklBubbleService
import com.huawei.ixbeto.taokouling.bubble.TklProductCaDataUpdater
import com.huawei.ixbeto.taokouling.caclient.TklProductCaClientTkl
import com.huawei.ixbeto.taokouling.common.ExpressCaBubbleHandler
import com.huawei.ixbeto.taokouling.common.TklCaBubbleHandler
import com.huawei.ixbeto.taokouling.express.ExpressCaDataUpdater
import com.huawei.ixbeto.taokouling.express.bubble.ExpressBubbleClickHandler
import com.huawei.ixbeto.taokouling.express.expressCaclient.ExPressProductCaClient
import com.huawei.ixbeto.taokouling.express.rule.ExpressRuleHelper
import com.huawei.scanner.basicmodule.activity.ActivityChangeMonitor
import com.huawei.taokoulingrule.analysis.TklAnalyzer
import com.huawei.taokoulingrule.commodityrule.CommodityRuleRequest
import com.huawei.taokoulingrule.productInfo.ProductInfoMatcher
import com.huawei.taokoulingrule.rule.TaokoulingRuleHelper
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin definitions for the taokouling and express features. Each factory builds a new instance on
 * every lookup, so no state is shared between injection points unless a definition says otherwise.
 */
val taokoulingModule: Module = module {
    // The Tkl_ and Express_ qualifiers register the same four bubble classes twice. Without
    // distinct names the second definition of a type would collide with the first. Callers must
    // ask for the exact qualifier string, which is not always the class name: "BubbleIconHolder"
    // resolves to BubbleHandler.
    factory<BubbleClickHandler>(named("Tkl_BubbleClickHandler")) { TklBubbleClickHandler() }
    factory<BubbleHandler>(named("Tkl_BubbleIconHolder")) { DefaultBubbleHandler() }
    factory(named("Tkl_BubbleWidgetReporter")) { BubbleWidgetReporter() }
    factory(named("Tkl_BubbleWidgetAccessDelegate")) { BubbleWidgetAccessDelegate() }
    // This is the only single here. All consumers share one TaokoulingConfig for the life of the
    // Koin application.
    single { TaokoulingConfig() }
    factory { TaokoulingStateManager() }
    factory { TklAnalyzer() }
    factory { TaokoulingNetworkClient() }
    factory { TaokoulingCacheStore() }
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
    // Callers must supply the service API string through parametersOf; resolving without it fails.
    factory { (serviceApi: String) ->
        AppJumper(serviceApi)
    }
    // Parameters are matched by position, so callers must pass the service first and the fence
    // second.
    factory { (service: TklBubbleService, bubbleFence: AwarenessFence) ->
        TklCaBubbleHandler(service, bubbleFence)
    }
    factory { (service: TklBubbleService, bubbleFence: AwarenessFence) ->
        ExpressCaBubbleHandler(service, bubbleFence)
    }
    // These mirror the Tkl_ definitions above. Keep the two sets in step when one changes.
    factory<BubbleClickHandler>(named("Express_BubbleClickHandler")) { ExpressBubbleClickHandler() }
    factory<BubbleHandler>(named("Express_BubbleIconHolder")) { DefaultBubbleHandler() }
    factory(named("Express_BubbleWidgetReporter")) { BubbleWidgetReporter() }
    factory(named("Express_BubbleWidgetAccessDelegate")) { BubbleWidgetAccessDelegate() }
    factory { ExpressCaDataUpdater() }
    factory { ExPressProductCaClient() }
    factory { ExpressRuleHelper() }

    factory { TaokoulingSwitchController() }
    factory { TaokoulingLinkResolver() }
    factory { TaokoulingTextMatcher() }
    factory { TaokoulingViewBinder() }

    factory { GreyFeatureUpdater() }
    // Registered under the interface type, so it resolves only through get<BubbleHandler>(), not
    // by its concrete class.
    factory<BubbleHandler> { DefaultBubbleHandler() }
}
