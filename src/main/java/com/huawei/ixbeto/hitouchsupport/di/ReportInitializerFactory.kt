/*
 * Koin definition for the ReportInitializer, shaped as the function Koin takes.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.ixbeto.hitouchsupport.ReportInitializer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * report initializer
 *
 */
internal object ReportInitializerFactory : Function2<Scope, ParametersHolder, ReportInitializer> {
    /**
     * Ignores scope and parameters and builds a new initializer on every call.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): ReportInitializer = ReportInitializer()
}
