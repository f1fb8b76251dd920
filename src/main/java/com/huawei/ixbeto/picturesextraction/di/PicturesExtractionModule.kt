/*
 * Declares a Koin module that registers the picture-extraction dependencies. Entries declared with
 * single give one shared instance per Koin container, while factory entries build a new object on
 * every lookup.
 */
package com.huawei.ixbeto.picturesextraction.di

import app.koin.holder.KoinHolder
import app.imageinfo.processor.DefaultImageInfoProcessor
import app.imageinfo.processor.ImageInfoProcessor
import app.imageinfo.source.ImageInfoSource
import app.ixbeto.sheet.contract.SheetMarker
import com.huawei.hag.abilitykit.proguard.FaceClusterHelper
import com.huawei.hag.abilitykit.proguard.PicturesExtractionCacheStore
import com.huawei.hag.abilitykit.proguard.PicturesExtractionDetectEngine
import com.huawei.ixbeto.picturesextraction.PicturesExtractionStarter
import com.huawei.ixbeto.picturesextraction.engine.PicturesExtractionDetectEngineImpl
import com.huawei.ixbeto.picturesextraction.helper.PicturesExtractionHelperImpl
import java.io.File
import org.koin.dsl.module

val picturesExtractionModule = module {

    factory<SheetMarker> { KoinHolder() }

    single { ImageInfoSource() }

    factory<ImageInfoProcessor> { DefaultImageInfoProcessor() }

    single { PicturesExtractionStarter() }

    // The binding is made to the FaceClusterHelper interface, so lookups must request that type
    // rather than the implementation class.
    single<FaceClusterHelper> { PicturesExtractionHelperImpl() }

    single { PicturesExtractionCacheStore() }

    single<PicturesExtractionDetectEngine> { PicturesExtractionDetectEngineImpl() }

    // This parameterized factory requires callers to pass the path string, for example through
    // parametersOf. Each lookup wraps that path in a new File without touching the file system.
    factory { (path: String) -> File(path) }

}
