/*
 * Koin definition that creates a CodeSelectIntentParser from its empty constructor each time it is
 * invoked, taking nothing from the scope or parameters.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.view.CodeSelectIntentParser
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CodeSelectIntentParserDefinition : Function2<Scope, ParametersHolder, CodeSelectIntentParser> {
    override fun invoke(scope: Scope, params: ParametersHolder): CodeSelectIntentParser {
        return CodeSelectIntentParser()
    }
}
