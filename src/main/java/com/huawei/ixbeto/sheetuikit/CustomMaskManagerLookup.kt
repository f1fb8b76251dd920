/*
 * Looks up an optional CustomMaskManager in a fixed Koin scope on every call, using the stored
 * qualifier and parameters.
 */
package com.huawei.ixbeto.sheetuikit

import com.huawei.ixbeto.sheetuikit.mask.custom.CustomMaskManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class CustomMaskManagerLookup(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> CustomMaskManager? {
    override fun invoke(): CustomMaskManager? {
        // Null means no manager is defined for this scope.
        return scope.getOrNull(CustomMaskManager::class, qualifier, parameters)
    }
}
