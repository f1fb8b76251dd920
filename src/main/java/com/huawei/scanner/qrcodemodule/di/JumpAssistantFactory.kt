/*
 * Creates a new JumpAssistant on each call and ignores both the Koin scope and any parameters
 * passed.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.util.JumpAssistant
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object JumpAssistantFactory : Function2<Scope, ParametersHolder, JumpAssistant> {
    override fun invoke(scope: Scope, params: ParametersHolder): JumpAssistant {
        return JumpAssistant()
    }
}
