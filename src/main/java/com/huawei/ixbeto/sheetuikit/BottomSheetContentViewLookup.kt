/*
 * Module-internal provider that looks up an optional BottomSheetContentView in a given Koin scope
 * on every invocation.
 */
package com.huawei.ixbeto.sheetuikit

import com.huawei.ixbeto.sheetuikit.content.BottomSheetContentView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class BottomSheetContentViewLookup(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> BottomSheetContentView? {
    override fun invoke(): BottomSheetContentView? {
        // A missing definition gives null, so callers must handle its absence.
        return scope.getOrNull(BottomSheetContentView::class, qualifier, parameters)
    }
}
