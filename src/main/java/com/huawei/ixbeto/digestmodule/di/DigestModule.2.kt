package com.huawei.ixbeto.digestmodule.di

import org.koin.dsl.module

/**
 * Koin module registering the digest feature's factory definitions.
 */
val digestModule = module {
    // These are factory definitions, not singletons: every resolution builds a fresh instance, so
    // nothing here is shared between callers. Each one is keyed by its return type.
    factory(definition = DigestFactory1)
    factory(definition = DigestFactory2)
    factory(definition = DigestFactory10)
    factory(definition = DigestFactory11)
    factory(definition = DigestFactory12)
    factory(definition = DigestFactory13)
    factory(definition = DigestFactory14)
    factory(definition = DigestFactory15)
    factory(definition = DigestFactory16)
    factory(definition = DigestFactory17)
    factory(definition = DigestFactory18)
    factory(definition = DigestFactory19)
    factory(definition = DigestFactory20)
    factory(definition = DigestFactory21)
    factory(definition = DigestFactory22)
    factory(definition = DigestFactory23)
    factory(definition = DigestFactory24)
    factory(definition = DigestFactory25)
    factory(definition = DigestFactory26)
}
