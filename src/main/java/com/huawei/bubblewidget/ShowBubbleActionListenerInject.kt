/*
 * Resolves a BubbleActionListener from Koin when invoked, using the component's own scope if it
 * has one and the root scope otherwise, with the given qualifier and lazily built parameters; each
 * call asks Koin again.
 */
package com.huawei.bubblewidget

import app.bubble.BubbleActionListener
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ShowBubbleActionListenerInject(
        private val thisInject: KoinComponent,
        private val qualifier: Qualifier,
        private val parameters: Function0<ParametersHolder>?
) : Function0<BubbleActionListener> {

    override fun invoke(): BubbleActionListener {
        val scope = if (thisInject is KoinScopeComponent) thisInject.scope else thisInject.getKoin().scopeRegistry.rootScope

        return scope.get(BubbleActionListener::class, qualifier, parameters)
    }
}
