/*
 * Gives Koin a new CodeThirdPartyDialog each time it is called, without any parameters or scope
 * lookups.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.view.CodeThirdPartyDialog
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeThirdPartyDialogFactory : Function2<Scope, ParametersHolder, CodeThirdPartyDialog> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeThirdPartyDialog {
        return CodeThirdPartyDialog()
    }
}
