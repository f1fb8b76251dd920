package com.huawei.ixbeto.litedetection.screenshotshopping.di

import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleIconHolder
import com.huawei.hag.abilitykit.proguard.WidgetAccessDelegate
import com.huawei.hag.abilitykit.proguard.WidgetAccessDelegateImpl
import com.huawei.hag.abilitykit.proguard.WidgetReporter
import com.huawei.hag.abilitykit.proguard.WidgetReporterImpl
import com.huawei.ixbeto.litedetection.screenshotshopping.ScreenshotShoppingBubbleClickHandler
import org.koin.core.qualifier.named
import org.koin.dsl.module

val screenshotShoppingModule = module {
    // factory builds a new handler on each lookup, so a trace id or bitmap path set on one
    // instance is not seen by another.
    factory<BubbleClickHandler>(qualifier = named("ScreenshotShoppingBubbleClickHandler")) {
        ScreenshotShoppingBubbleClickHandler()
    }
    factory<BubbleHandler>(qualifier = named("ScreenshotShoppingBubbleIconHolder")) {
        BubbleIconHolder()
    }
    // This name must match the qualifier injected by ScreenshotShoppingBubbleClickHandler.
    factory<WidgetReporter>(qualifier = named("ScreenshotShoppingBubbleWidgetReporter")) {
        WidgetReporterImpl()
    }
    factory<WidgetAccessDelegate>(qualifier = named("ScreenshotBubbleWidgetAccessDelegate")) {
        WidgetAccessDelegateImpl()
    }
}
