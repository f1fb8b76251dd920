/*
 * Declares the Koin bindings that the card wrapper and fetcher resolve. Every entry is a factory,
 * so each resolution runs its lambda again. The FaCardView, OpenNewsRequestMessage and
 * SearchVideoRequestMessage entries need parameters at resolution time.
 */
package com.huawei.ixbeto.fafactory.di

import android.content.Context
import com.huawei.hag.abilitykit.api.KitSdkManager
import com.huawei.hag.abilitykit.proguard.FaCardReporter
import com.huawei.hag.abilitykit.proguard.FaCardReporterImpl
import com.huawei.hag.abilitykit.proguard.FaCardView
import com.huawei.hag.abilitykit.proguard.OpenNewsRequestMessage
import com.huawei.hag.abilitykit.proguard.RequestMessageBuilder
import com.huawei.hag.abilitykit.proguard.SearchMusicRequestMessage
import com.huawei.hag.abilitykit.proguard.SearchVideoRequestMessage
import com.huawei.ixbeto.fafactory.FaCardFetcherImpl
import org.koin.dsl.module

val faFactoryModule = module {
    // FaCardViewWrapper's lazy inject resolves this on first use, giving each wrapper its own
    // reporter instance.
    factory<FaCardReporter> {
        FaCardReporterImpl()
    }
    // Callers must pass a Context with parametersOf when resolving FaCardView, or resolution fails.
    factory<FaCardView> { (context: Context) ->
        FaCardFetcherImpl(context)
    }
    // Although this is a factory, each resolution delegates to KitSdkManager.getInstance(), so
    // whether callers share one object depends on that method.
    factory<KitSdkManager> {
        KitSdkManager.getInstance()
    }
    factory<RequestMessageBuilder> {
        RequestMessageBuilder()
    }
    // requestMap must be passed at resolution time, as for SearchVideoRequestMessage below.
    factory<OpenNewsRequestMessage> { (requestMap: Map<String, Any>) ->
        OpenNewsRequestMessage(requestMap)
    }
    // Unlike the other two request messages, this one takes no parameters.
    factory<SearchMusicRequestMessage> {
        SearchMusicRequestMessage()
    }
    factory<SearchVideoRequestMessage> { (requestMap: Map<String, Any>) ->
        SearchVideoRequestMessage(requestMap)
    }
}
