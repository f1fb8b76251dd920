/*
 * Supplies a NorvoTixBound for Koin and ignores both the resolving scope and the parameters.
 */
package com.huawei.ixbeto.sheetuikit

import com.huawei.scanner.basicmodule.activity.crop.customview.NorvoTixBound
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NorvoTixBoundFactory : Function2<Scope, ParametersHolder, NorvoTixBound> {
    /**
     * A new instance comes from every call. Any sharing is left to the registration, such as
     * single versus factory.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): NorvoTixBound = NorvoTixBound()
}
