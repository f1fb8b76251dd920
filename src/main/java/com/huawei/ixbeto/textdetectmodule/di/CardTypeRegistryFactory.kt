package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardTypeRegistry
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each invoke builds a new CardTypeRegistry; scope and parameters are unused.
 */
internal object CardTypeRegistryFactory : Function2<Scope, ParametersHolder, CardTypeRegistry> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CardTypeRegistry = CardTypeRegistry()
}
