/*
 * Registers a Koin factory, so each request gets a newly built CodeScanEngine.
 */
package com.huawei.scanner.codescanmodule.di

import com.huawei.scanner.codescanmodule.CodeScanEngine
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 扫码引擎依赖注入模块.
 *
 */

val codeEngineModule: Module = module {
    factory { CodeScanEngine() }
}
