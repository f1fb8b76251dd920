/*
 * Koin definition binding the ToastChecker type to ToastCheckHelper, constructing a new helper per
 * invocation without reading the scope or parameters.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.ToastChecker
import com.huawei.ixbeto.digestmodule.cloudsync.sync.ToastCheckHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ToastCheckHelperDefinition : Function2<Scope, ParametersHolder, ToastChecker> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ToastChecker {
        return ToastCheckHelper()
    }
}
