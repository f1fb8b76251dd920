/*
 * Builds a CodeExpressInfoQuery for Koin around a request object passed in as a parameter, and
 * does not use the scope.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.codeexpress.httpconnect.CodeExpressInfoQueryRequest
import com.huawei.scanner.qrcodemodule.codeexpress.mode.CodeExpressInfoQuery
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeExpressInfoQueryFactory : Function2<Scope, ParametersHolder, CodeExpressInfoQuery> {
    /**
     * Index 0 must hold a CodeExpressInfoQueryRequest, which is handed to the constructor
     * unchanged.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CodeExpressInfoQuery =
        CodeExpressInfoQuery(params.elementAt<CodeExpressInfoQueryRequest>(0, CodeExpressInfoQueryRequest::class))
}
