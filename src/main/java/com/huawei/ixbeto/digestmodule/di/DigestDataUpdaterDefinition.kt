/*
 * Creates a new DigestDataUpdater for Koin on each invocation; the scope and parameter holder are
 * accepted only to match the Function2 signature.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.DigestDataUpdater

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DigestDataUpdaterDefinition : Function2<Scope, ParametersHolder, DigestDataUpdater> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DigestDataUpdater {
        return DigestDataUpdater()
    }
}
