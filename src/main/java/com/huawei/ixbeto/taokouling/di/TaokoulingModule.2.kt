package com.huawei.ixbeto.taokouling.di

import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.CaDataHolder
import com.huawei.hag.abilitykit.proguard.CaInfoHolder
import com.huawei.hag.abilitykit.proguard.CaRequestHolder
import com.huawei.hag.abilitykit.proguard.DefaultBubbleHandler
import com.huawei.hag.abilitykit.proguard.RuleHelperHolder
import com.huawei.hag.abilitykit.proguard.TaokoulingHelper
import com.huawei.hiai.awareness.client.AwarenessFence
import com.huawei.ixbeto.taokouling.applicationstart.AppJumper
import com.huawei.ixbeto.taokouling.bubble.TklBubbleClickHandler
import com.huawei.ixbeto.taokouling.bubble.TklBubbleService
import com.huawei.ixbeto.taokouling.bubble.TklProductCaDataUpdater
import com.huawei.ixbeto.taokouling.caclient.TklProductCaClientTkl
import com.huawei.ixbeto.taokouling.common.ExpressCaBubbleHandler
import com.huawei.ixbeto.taokouling.common.TklCaBubbleHandler
import com.huawei.ixbeto.taokouling.express.bubble.ExpressBubbleClickHandler
import com.huawei.scanner.basicmodule.activity.ActivityChangeMonitor
import com.huawei.taokoulingrule.commodityrule.CommodityRuleRequest
import com.huawei.taokoulingrule.productInfo.ProductInfoMatcher
import com.huawei.taokoulingrule.rule.TaokoulingRuleHelper
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every definition here is a factory, so each injection builds a new instance and no state is
 * shared between callers.
 */
val taokoulingModule: Module = module {
    factory { ProductInfoMatcher() }
    // Callers must supply the service API string through parametersOf; resolving without it fails.
    factory { (serviceApi: String) ->
        AppJumper(serviceApi)
    }
    factory { TaokoulingHelper() }
    factory { CaInfoHolder() }
    factory { CaDataHolder() }
    factory { CaRequestHolder() }
    // Parameters are matched by position, so callers must pass the service first and the fence
    // second.
    factory { (service: TklBubbleService, bubbleFence: AwarenessFence) ->
        TklCaBubbleHandler(service, bubbleFence)
    }
    factory { (service: TklBubbleService, bubbleFence: AwarenessFence) ->
        ExpressCaBubbleHandler(service, bubbleFence)
    }
    factory { TklProductCaDataUpdater() }
    factory { TaokoulingRuleHelper() }
    factory { RuleHelperHolder() }
    factory { TklProductCaClientTkl() }
    // Registered under the interface type, so it resolves only through get<BubbleHandler>(), not
    // by its concrete class.
    factory<BubbleHandler> { DefaultBubbleHandler() }
    factory<BubbleClickHandler> { TklBubbleClickHandler() }
    factory { ActivityChangeMonitor() }
    factory { CommodityRuleRequest() }
    factory<BubbleClickHandler> { ExpressBubbleClickHandler() }
}
