/*
 * Internal Koin definition, visible only within this Kotlin module, that returns a new
 * ReadLaterWechatRetrySaver per call and reads no scope or parameters.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.ixbeto.digestmodule.view.detail.ReadLaterWechatRetrySaver

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReadLaterWechatRetrySaverDefinition : Function2<Scope, ParametersHolder, ReadLaterWechatRetrySaver> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReadLaterWechatRetrySaver {
        return ReadLaterWechatRetrySaver()
    }
}
