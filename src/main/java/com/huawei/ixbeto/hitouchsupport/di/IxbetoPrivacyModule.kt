/*
 * Holds one Koin module, filled by ixbetoPrivacyModuleDeclaration, reachable as a JVM field or
 * getter.
 */
package com.huawei.ixbeto.hitouchsupport.di

import org.koin.core.module.Module
import org.koin.dsl.module

@JvmField
internal val ixbetoPrivacyModule: Module = module {
    ixbetoPrivacyModuleDeclaration()
}

fun getIxbetoPrivacyModule(): Module = ixbetoPrivacyModule
