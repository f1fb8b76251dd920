/*
 * Creates a new CodeHwToast each time Koin calls it and ignores both the scope and the parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.view.CodeHwToast
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeHwToastFactory : Function2<Scope, ParametersHolder, CodeHwToast> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeHwToast {
        return CodeHwToast()
    }
}
