/*
 * Koin module that exposes ScreenshotRecognize.getInstance() as a ScreenshotRecognizer.
 */
package com.huawei.ixbeto.di

import com.huawei.hag.abilitykit.proguard.ScreenshotRecognizer
import com.huawei.ixbeto.screenshotrecognize.ScreenshotRecognize
import org.koin.dsl.module

val multiModeModule = module {
    single<ScreenshotRecognizer> {
        // single makes Koin call this once and reuse the result.
        ScreenshotRecognize.getInstance()
    }
}
