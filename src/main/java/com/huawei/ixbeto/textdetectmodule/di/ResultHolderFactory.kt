/*
 * Builds a new TextDetectResultHolder per call; because ScopedDefinitions binds it as scoped, each
 * scope instance keeps one holder.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.TextDetectResultHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ResultHolderFactory: Function2<Scope, ParametersHolder, TextDetectResultHolder> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): TextDetectResultHolder {
        return TextDetectResultHolder()
    }
}
