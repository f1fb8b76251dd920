/*
 * Koin bindings for the microblog feature; each factory builds a new instance on every lookup.
 */
package com.huawei.ixbeto.microblog

import android.content.Context
import com.huawei.hag.abilitykit.proguard.HotNewsFetcher
import com.huawei.hag.abilitykit.proguard.MicroBlogApiWrapper
import com.huawei.hag.abilitykit.proguard.MicroBlogService
import com.huawei.hag.abilitykit.proguard.MicroBlogServiceImpl
import org.koin.dsl.module

val microBlogImplementationModule = module {
    factory<HotNewsFetcher> {
        HotNewsFetcherImpl()
    }
    // The search that the fetcher resolves on first use.
    factory { MicroBlogApiWrapper() }
    // Callers must pass a Context as the injection parameter when resolving MicroBlogService.
    factory<MicroBlogService> { (context: Context) ->
        MicroBlogServiceImpl(context)
    }
}
