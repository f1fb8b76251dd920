/*
 * Produces positional Koin parameters on every call: the presenter first, then its
 * sheetUiControllerParams as they are at that moment.
 */
package com.huawei.ixbeto.sheetuikit

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class CoordinatorControllerParams(private val presenter: CoordinatorPresenter) :() -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(presenter, presenter.sheetUiControllerParams)
    }
}
