/*
 * Creates a TextDetectMaskFragment for Koin from a single Scope passed as the first injection
 * parameter.
 */
package com.huawei.ixbeto.sheetuikit

import com.huawei.ixbeto.sheetuikit.mask.text.TextDetectMaskFragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextDetectMaskFragmentFactory : Function2<Scope, ParametersHolder, TextDetectMaskFragment> {
    /**
     * Unlike the view factories, the Scope sits at index 0 here because no Activity is expected.
     * The resolving scope argument is ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TextDetectMaskFragment = parameters.elementAt<Scope>(0, Scope::class).let {
        TextDetectMaskFragment(it)
    }
}
