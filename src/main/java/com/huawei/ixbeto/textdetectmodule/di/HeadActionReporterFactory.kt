/*
 * Supplies a fresh HeadActionReporter whenever Koin runs this definition, taking nothing from the
 * scope or parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.HeadActionReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition of [HeadActionReporter]
 */
object HeadActionReporterFactory : Function2<Scope, ParametersHolder, HeadActionReporter> {
    override fun invoke(scope: Scope, params: ParametersHolder): HeadActionReporter {
        return HeadActionReporter()
    }
}
