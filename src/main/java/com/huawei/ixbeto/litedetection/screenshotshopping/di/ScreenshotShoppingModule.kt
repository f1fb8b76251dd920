/*
 * Registers four Koin factory bindings, each under a string qualifier, so consumers must ask for
 * the interface together with the exact name, as the click handler does for its reporter.
 */
package com.huawei.ixbeto.litedetection.screenshotshopping.di

import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandlerImpl
import com.huawei.hag.abilitykit.proguard.BubbleWidgetAccessDelegate
import com.huawei.hag.abilitykit.proguard.BubbleWidgetAccessDelegateImpl
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporterImpl
import com.huawei.ixbeto.litedetection.screenshotshopping.ScreenshotShoppingBubbleClickHandler
import org.koin.core.qualifier.named
import org.koin.dsl.module

val screenshotShoppingModule = module {
    // A factory builds a new handler on every resolution, so trace id and bitmap path set on one
    // handler are never seen by another.
    factory<BubbleClickHandler>(qualifier = named("ScreenshotShoppingBubbleClickHandler")) {
        ScreenshotShoppingBubbleClickHandler()
    }
    factory<BubbleHandler>(qualifier = named("ScreenshotShoppingBubbleIconHolder")) {
        BubbleHandlerImpl()
    }
    factory<BubbleWidgetReporter>(qualifier = named("ScreenshotShoppingBubbleWidgetReporter")) {
        BubbleWidgetReporterImpl()
    }
    factory<BubbleWidgetAccessDelegate>(qualifier = named("ScreenshotBubbleWidgetAccessDelegate")) {
        BubbleWidgetAccessDelegateImpl()
    }
}
