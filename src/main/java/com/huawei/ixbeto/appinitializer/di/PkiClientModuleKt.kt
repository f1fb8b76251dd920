/*
 * Registers a Koin factory, so each lookup of PkiTokenProvider builds a new KeyAliasProvider.
 */
package com.huawei.ixbeto.appinitializer.di

import app.di2.KeyAliasProvider
import app.host.api.PkiTokenProvider
import org.koin.dsl.module

val pkiClientModule = module {
    factory<PkiTokenProvider> { KeyAliasProvider() }
}
