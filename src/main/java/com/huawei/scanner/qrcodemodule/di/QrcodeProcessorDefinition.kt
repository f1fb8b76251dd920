/*
 * Koin definition building a QrcodeProcessor from a caller-supplied Context.
 */
package com.huawei.scanner.qrcodemodule.di

import android.content.Context
import com.huawei.scanner.qrcodemodule.presenter.QrcodeProcessor
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object QrcodeProcessorDefinition : Function2<Scope, ParametersHolder, QrcodeProcessor> {
    override fun invoke(scope: Scope, params: ParametersHolder): QrcodeProcessor {
        // The Context is read by position rather than looked up from the scope, so it must be the
        // first parameter given when QrcodeProcessor is resolved.
        val context = params.elementAt<Context>(0, Context::class)
        return QrcodeProcessor(context)
    }
}
