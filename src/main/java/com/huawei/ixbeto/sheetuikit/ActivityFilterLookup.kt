/*
 * Resolves an optional ActivityFilter from a fixed Koin scope on every call, passing along the
 * stored qualifier and lazy parameters.
 */
package com.huawei.ixbeto.sheetuikit

import app.search.animation.ActivityFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ActivityFilterLookup(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ActivityFilter? {
    override fun invoke(): ActivityFilter? {
        // getOrNull gives null instead of throwing when nothing matches.
        return scope.getOrNull(ActivityFilter::class, qualifier, parameters)
    }
}
