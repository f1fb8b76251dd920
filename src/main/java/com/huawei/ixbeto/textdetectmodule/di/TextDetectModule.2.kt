package com.huawei.ixbeto.textdetectmodule.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Built once; getTextDetectModule always returns this same Module instance.
 */
private val textDetectModule = module {
    textDetectModuleDefinitions()
}

fun getTextDetectModule(): Module {
    return textDetectModule
}
