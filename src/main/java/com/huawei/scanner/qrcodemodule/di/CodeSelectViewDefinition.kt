/*
 * Koin definition binding the CodeSelectContract.View interface to a new CodeSelectFragment, so
 * whoever resolves the view gets a fragment instance created here.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.contract.CodeSelectContract
import com.huawei.scanner.qrcodemodule.view.CodeSelectFragment
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeSelectViewDefinition : Function2<Scope, ParametersHolder, CodeSelectContract.View> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeSelectContract.View {
        return CodeSelectFragment()
    }
}
