package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import app.chip.factory.ChipBinder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.callback.SpecialChipCallbackImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SpecialChipCallbackImplFactory : (Scope, ParametersHolder) -> ChipBinder {
    override fun invoke(scope: Scope, params: ParametersHolder): ChipBinder {
        // Returned as ChipBinder; the Context must be the first parameter and goes to
        // SpecialChipCallbackImpl.
        return SpecialChipCallbackImpl(params.elementAt<Context>(0, Context::class))
    }
}
