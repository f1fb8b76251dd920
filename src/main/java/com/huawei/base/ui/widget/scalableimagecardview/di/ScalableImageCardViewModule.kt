/*
 * Registers Koin definitions: a new ZoomImageViewConfig on each request and one
 * ScalableImageCardViewModel shared across the container.
 */
package com.huawei.base.ui.widget.scalableimagecardview.di

import com.huawei.base.ui.widget.scalableimagecardview.ZoomImageViewConfig
import com.huawei.hag.abilitykit.proguard.ScalableImageCardViewModel
import org.koin.dsl.module

val scalableImageCardViewModule = module {
    factory {
        ZoomImageViewConfig()
    }

    single {
        ScalableImageCardViewModel()
    }
}
