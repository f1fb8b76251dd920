/*
 * Registers a Koin factory so that each request for an IOcrDetectStrategy gets a new
 * FullScreenOcrDetectStrategy.
 */
package com.huawei.ixbeto.imagetranslate

import com.huawei.hag.abilitykit.proguard.FullScreenOcrDetectStrategy
import com.huawei.hag.abilitykit.proguard.IOcrDetectStrategy
import org.koin.core.module.Module
import org.koin.dsl.module

val fullScreenTranslateModule: Module = module {
    factory<IOcrDetectStrategy> { FullScreenOcrDetectStrategy() }
}
