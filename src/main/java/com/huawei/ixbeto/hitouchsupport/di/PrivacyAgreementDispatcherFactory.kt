/*
 * Koin definition for the PrivacyAgreementDispatcher, shaped as the Scope and ParametersHolder
 * function Koin takes.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyAgreementDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * privacy agreement dispatcher
 *
 */
internal object PrivacyAgreementDispatcherFactory : Function2<Scope, ParametersHolder, PrivacyAgreementDispatcher> {
    /**
     * Ignores both arguments and constructs a new dispatcher on every call.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): PrivacyAgreementDispatcher = PrivacyAgreementDispatcher()
}
