package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.CardReportSink
import java.util.UUID
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardReportSinkFactory : Function2<Scope, ParametersHolder, CardReportSink> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardReportSink {
        val context = parameters.elementAt(0, Context::class) as Context
        // Index 1 must be a UUID, after the Context at index 0; both go straight to
        // CardReportSink.
        val uuid = parameters.elementAt(1, UUID::class) as UUID
        return CardReportSink(context, uuid)
    }
}
