/*
 * Gives Koin a new CodeDownloadDialog on every call and reads neither the scope nor the
 * parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.view.CodeDownloadDialog
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeDownloadDialogFactory : Function2<Scope, ParametersHolder, CodeDownloadDialog> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeDownloadDialog {
        return CodeDownloadDialog()
    }
}
