/*
 * Koin definition that supplies PrivacyModelImpl wherever the PrivacyModel type is requested.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyModel
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * privacy model
 *
 */
internal object PrivacyModelFactory : Function2<Scope, ParametersHolder, PrivacyModel> {
    override fun invoke(scope: Scope, holder: ParametersHolder): PrivacyModel {
        // Scope and parameters go unused, so every call builds a new PrivacyModelImpl.
        return PrivacyModelImpl()
    }
}
