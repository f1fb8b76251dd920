/*
 * Wraps the given Context in a Koin ParametersHolder on each invoke.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.content.Context
import kotlin.jvm.functions.Function0
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Its type matches the parameters argument of the Koin provider classes, so it can supply their
 * injection parameters.
 */
class ContextParametersProvider(private val context: Context) : Function0<ParametersHolder> {
    override fun invoke(): ParametersHolder {
        return parametersOf(context)
    }
}
