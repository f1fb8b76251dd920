/*
 * Koin definition that returns a new PrivacyModel on each invoke, ignoring both the scope and any
 * parameters passed in.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create PrivacyModel definition
*/
object PrivacyModelDefinition : Function2<Scope, ParametersHolder, PrivacyModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PrivacyModel = PrivacyModel()
}
