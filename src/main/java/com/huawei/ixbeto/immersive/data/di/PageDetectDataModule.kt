package com.huawei.ixbeto.immersive.data.di

import app.imageinfo.cache.CaImageInfoCache
import com.huawei.ixbeto.immersive.data.ImageFeatureRepository
import com.huawei.hag.abilitykit.proguard.BackgroundState
import com.huawei.ixbeto.immersive.data.PageDetectRepository
import com.huawei.ixbeto.immersive.data.usecase.FetchBackgroundImageUseCase
import com.huawei.ixbeto.immersive.data.usecase.FetchImageFeatureDataUseCase
import com.huawei.ixbeto.immersive.data.usecase.FetchPageDetectDataUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * DI module for page detect data.
 */
internal val pageDetectDataModule: Module
    get() = module {
    // All registrations are factories, so each injection builds a new instance and no state is
    // shared between callers.
    factory { PageDetectRepository() }
    factory { ImageFeatureRepository() }
    // The background image use case is passed in as the first injection parameter.
    factory { (backgroundImageUseCase: FetchBackgroundImageUseCase) ->
        FetchPageDetectDataUseCase(backgroundImageUseCase)
    }
    factory { FetchImageFeatureDataUseCase() }
    // This can be resolved and passed as the injection parameter that the page detect use case
    // requires.
    factory { FetchBackgroundImageUseCase() }
    // The immersive screen's shortcut bar: whether the screen went to the background since it
    // published its shortcuts.
    single { BackgroundState() }
    // The CA image areas that the screen's text selection and drag-out read (TextSelectController,
    // TransferStationController).
    single { CaImageInfoCache() }
}
