/*
 * Koin definition returning a new CodeScanAnimator each time it is invoked; it reads neither the
 * scope nor the parameters passed in.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.CodeScanAnimator
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeScanAnimatorDefinition : Function2<Scope, ParametersHolder, CodeScanAnimator> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeScanAnimator {
        return CodeScanAnimator()
    }
}
