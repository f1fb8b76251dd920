/*
 * Registers a Koin factory that builds a new VudidFetcher per lookup.
 */
package com.huawei.scanner.basicmodule.di

import com.huawei.scanner.basicmodule.util.opsreport.VudidFetcher
import org.koin.dsl.module

/**
 * Module for vudid fetch
 */
val vudidModule = module {
    factory { VudidFetcher() }
}
