package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.ReadLaterBatchManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new ReadLaterBatchManager on each resolution; scope and parameters are ignored.
 */
internal object ReadLaterBatchManagerDefinition : Function2<Scope, ParametersHolder, ReadLaterBatchManager> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): ReadLaterBatchManager = ReadLaterBatchManager()
}
