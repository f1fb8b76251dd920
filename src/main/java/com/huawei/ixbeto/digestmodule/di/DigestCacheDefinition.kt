package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.DigestCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new DigestCache on each resolution; scope and parameters are ignored.
 */
internal object DigestCacheDefinition : Function2<Scope, ParametersHolder, DigestCache> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): DigestCache = DigestCache()
}
