/*
 * Builds a ServiceCardSource from two positional Koin parameters, a Context then a
 * ServiceCardInput, and reads nothing from the scope.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.ServiceCardInput
import com.huawei.hag.abilitykit.proguard.ServiceCardSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition of [ServiceCardSource]
 */

object ServiceCardSourceFactory : Function2<Scope, ParametersHolder, ServiceCardSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): ServiceCardSource {
        // With fewer than two parameters passed, one of these lookups throws.
        val context = params.elementAt<Context>(0, Context::class)
        val serviceCardInput = params.elementAt<ServiceCardInput>(1, ServiceCardInput::class)
        return ServiceCardSource(context, serviceCardInput)
    }
}
