/*
 * Koin definition that constructs a ToastAndDialogAssistant from its no-argument constructor on
 * every call, leaving the scope and parameters unused.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.ToastAndDialogAssistant
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ToastAndDialogAssistantDefinition : Function2<Scope, ParametersHolder, ToastAndDialogAssistant> {
    override fun invoke(scope: Scope, params: ParametersHolder): ToastAndDialogAssistant {
        return ToastAndDialogAssistant()
    }
}
