/*
 * Gives Koin a new CodeServerClient on each call; the object keeps no state between calls and
 * reads no parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.codeshopping.httpconnect.CodeServerClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeServerClientFactory : Function2<Scope, ParametersHolder, CodeServerClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeServerClient {
        return CodeServerClient()
    }
}
