/*
 * Resolves a MediaPlayer from Koin each time it is invoked. It uses the component's own scope when
 * it has one, otherwise the container's root scope, and passes along the stored qualifier and
 * parameters.
 */
package com.huawei.common

import android.media.MediaPlayer
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition

@OptIn(KoinInternalApi::class)
internal class CustomVideoMediaPlayerInjectLambda(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: ParametersDefinition?
) : kotlin.jvm.functions.Function0<android.media.MediaPlayer> {

    override fun invoke(): android.media.MediaPlayer {
        // The scope is chosen again on every call, so a definition that is not a singleton yields
        // a fresh player per invocation.
        val scope = if (component is org.koin.core.component.KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }

        return scope.get(MediaPlayer::class, qualifier, parameters)
    }
}
