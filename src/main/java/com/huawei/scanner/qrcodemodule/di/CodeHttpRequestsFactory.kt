/*
 * Gives Koin a new CodeHttpRequests instance on every call, without reading the scope or the
 * parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.codeshopping.httpconnect.CodeHttpRequests
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeHttpRequestsFactory : Function2<Scope, ParametersHolder, CodeHttpRequests> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeHttpRequests {
        return CodeHttpRequests()
    }
}
