package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.CardTypeRegistry
import com.huawei.hag.abilitykit.proguard.CardTypeRegistryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Declared as the CardTypeRegistry interface, so injection sites see only the interface type.
 */
internal object CardTypeRegistryFactory : Function2<Scope, ParametersHolder, CardTypeRegistry> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CardTypeRegistry = CardTypeRegistryImpl()
}
