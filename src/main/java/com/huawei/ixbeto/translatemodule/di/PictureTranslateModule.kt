package com.huawei.ixbeto.translatemodule.di

import com.huawei.hag.abilitykit.proguard.AppStateManager
import com.huawei.hag.abilitykit.proguard.BitmapCache
import com.huawei.hag.abilitykit.proguard.CompareTranslateSupport
import com.huawei.hag.abilitykit.proguard.IntentCache
import com.huawei.hag.abilitykit.proguard.LongScreenshotProcess
import com.huawei.hag.abilitykit.proguard.LongScreenshotProcessImpl
import com.huawei.hag.abilitykit.proguard.ScrollTranslateManager
import com.huawei.hag.abilitykit.proguard.TranslateSupportChecker
import com.huawei.ixbeto.translatemodule.model.LongScreenshotBitmapProcess
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * 图翻译实例定义
 */
internal val pictureTranslateModule = module {
    // One BitmapCache instance is shared by every injection point, so bitmaps cached by one
    // consumer are visible to the others. The translate shortcuts set it as the ScrollTranslateManager.
    single { BitmapCache() } bind ScrollTranslateManager::class
    // Each injection gets a new LongScreenshotBitmapProcess, so no state carries over between
    // uses.
    factory { LongScreenshotBitmapProcess() }
    factory<LongScreenshotProcess> { LongScreenshotProcessImpl() }
    // Whether the screen's translate action is offered, and the home key state the translation
    // screen records.
    factory { TranslateSupportChecker() }
    factory { CompareTranslateSupport() }
    single { AppStateManager() }
    // The intent of the screen that asked for the scroll translation, read by its loading screen.
    single { IntentCache() }
}
