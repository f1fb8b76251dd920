/*
 * Returns a new CloudCardResultAcquirer each time Koin resolves this definition; the scope and any
 * parameters passed at injection are ignored.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardResultAcquirer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CloudCardResultAcquirerFactory: Function2<Scope, ParametersHolder, CloudCardResultAcquirer> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CloudCardResultAcquirer {
        return CloudCardResultAcquirer()
    }
}
