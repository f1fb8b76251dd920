/*
 * Koin definition returning a new TlvUtil per invocation, built without arguments and without
 * using the scope or parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.TlvUtil
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TlvUtilDefinition : Function2<Scope, ParametersHolder, TlvUtil> {
    override fun invoke(scope: Scope, params: ParametersHolder): TlvUtil {
        return TlvUtil()
    }
}
