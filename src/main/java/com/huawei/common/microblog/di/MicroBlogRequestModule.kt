/*
 * Registers Koin factories for the microblog request repository, the promotion reporter and
 * RoutingHelper, so each lookup creates a new instance.
 */
package com.huawei.common.microblog.di

import android.content.Context
import com.huawei.common.microblog.RoutingHelper
import com.huawei.common.microblog.hagreporter.HagPromotionReporter
import com.huawei.hag.abilitykit.proguard.MicroBlogRequestRepository
import com.huawei.hag.abilitykit.proguard.MicroBlogRequestRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val microBlogRequestModule: Module = module {

    factory<MicroBlogRequestRepository> {
        MicroBlogRequestRepositoryImpl()
    }

    factory {
        HagPromotionReporter()
    }

    // Callers must supply a Context through parametersOf; this destructuring reads it as the first
    // parameter.
    factory { (context: Context) ->
        RoutingHelper(context)
    }

}
