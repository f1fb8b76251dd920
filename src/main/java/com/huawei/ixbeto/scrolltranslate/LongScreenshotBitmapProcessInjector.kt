/*
 * Resolves a LongScreenshotBitmapProcess from Koin each time it is invoked as a zero-argument
 * function. The scope is picked on every call: the component's own scope when it is a
 * KoinScopeComponent, otherwise the root scope. The stored qualifier and parameters are passed to
 * that lookup unchanged.
 */
package com.huawei.ixbeto.scrolltranslate

import com.huawei.ixbeto.translatemodule.model.LongScreenshotBitmapProcess
import kotlin.jvm.internal.Lambda
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class LongScreenshotBitmapProcessInjector(
    @JvmField val component: KoinComponent,
    @JvmField val qualifier: Qualifier?,
    @JvmField val parameters: ParametersDefinition?
) : Lambda<LongScreenshotBitmapProcess>(0), () -> LongScreenshotBitmapProcess {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): LongScreenshotBitmapProcess {
        val koinScope: Scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return koinScope.get(LongScreenshotBitmapProcess::class, qualifier, parameters)
    }
}
