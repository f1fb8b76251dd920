/*
 * Looks up an optional SheetViewCallback in a fixed Koin scope and returns null when none is
 * defined.
 */
package com.huawei.ixbeto.sheetuikit

import app.ixbeto.sheet.SheetViewCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SheetViewCallbackLookup(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SheetViewCallback? {
    override fun invoke(): SheetViewCallback? {
        // The qualifier and lazy parameters are passed through unchanged.
        return scope.getOrNull(SheetViewCallback::class, qualifier, parameters)
    }
}
