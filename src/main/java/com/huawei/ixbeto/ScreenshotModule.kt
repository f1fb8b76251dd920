package com.huawei.ixbeto

import app.di2.ScreenshotManagerWrapper
import com.huawei.hag.abilitykit.proguard.ScreenshotManager
import com.huawei.hag.abilitykit.proguard.ServiceFastAttackProtector
import com.huawei.hag.abilitykit.proguard.TvDetectManager
import org.koin.dsl.module

/**
 * The screen capture's wrapper, one for the process: IxbeToService and the privacy dispatcher
 * both attach the ScreenshotManager singleton to it and share its capture state; the TV partner's
 * picture stands for the screen (TvDetectManager); the time of the scanner app's last start call
 * (ServiceFastAttackProtector).
 */
val screenshotModule = module {
    single<ScreenshotManagerWrapper> { ScreenshotManagerWrapper() }
    factory { ScreenshotManager() }
    factory { TvDetectManager() }
    single { ServiceFastAttackProtector() }
}
