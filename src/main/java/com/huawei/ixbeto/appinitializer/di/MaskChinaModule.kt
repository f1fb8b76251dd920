/*
 * Keeps one MaskChinaService for the whole container and builds a new MaskSelectPresenter for each
 * request.
 */
package com.huawei.ixbeto.appinitializer.di

import com.huawei.hag.abilitykit.proguard.MaskChinaService
import com.huawei.maskselectmodule.MaskSelectPresenter
import org.koin.dsl.module

val maskChinaModule = module {
    single { MaskChinaService() }
    factory { MaskSelectPresenter() }
}
