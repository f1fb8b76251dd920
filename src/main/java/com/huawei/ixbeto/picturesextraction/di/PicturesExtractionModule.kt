package com.huawei.ixbeto.picturesextraction.di

import app.koin.holder.KoinHolder
import app.imageinfo.processor.DefaultImageInfoProcessor
import app.imageinfo.processor.ImageInfoProcessor
import app.imageinfo.source.ImageInfoSource
import app.ixbeto.sheet.contract.SheetMarker
import org.koin.dsl.module

/**
 * ImageInfoSource is shared app-wide; the other two bindings build a new instance per lookup.
 */
val picturesExtractionModule = module {

    factory<SheetMarker> { KoinHolder() }

    single { ImageInfoSource() }

    factory<ImageInfoProcessor> { DefaultImageInfoProcessor() }

}
