/*
 * Registers the screenshot text-detection bubble's Koin definitions, each as a factory under a
 * string qualifier, so every lookup builds a new instance. Callers must ask for the exact
 * qualifier strings used here.
 */
package com.huawei.ixbeto.litedetection.screenshottextdetect.di

import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandler
import com.huawei.hag.abilitykit.proguard.BubbleHandlerImpl
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporterImpl
import com.huawei.ixbeto.litedetection.screenshottextdetect.ScreenshotTextDetectBubbleClickHandler
import org.koin.core.qualifier.named
import org.koin.dsl.module

val screenshotTextDetectModule = module() {
    factory<BubbleClickHandler>(named("ScreenshotTextDetectBubbleClickHandler")) {
        ScreenshotTextDetectBubbleClickHandler()
    }

    // The qualifier reads as an icon holder, but the bound type is BubbleHandler, so lookups need
    // both this type and this name.
    factory<BubbleHandler>(named("ScreenshotTextDetectBubbleIconHolder")) {
        BubbleHandlerImpl()
    }

    factory<BubbleWidgetReporter>(named("ScreenshotTextDetectBubbleWidgetReporter")) {
        BubbleWidgetReporterImpl()
    }
}
