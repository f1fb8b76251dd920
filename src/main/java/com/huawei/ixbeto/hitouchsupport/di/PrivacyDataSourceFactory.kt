/*
 * Supplies a new PrivacyDataSourceImpl each time Koin invokes it as a definition, ignoring the
 * scope and any parameters passed.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyDataSource
import com.huawei.hag.abilitykit.proguard.PrivacyDataSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PrivacyDataSourceFactory : Function2<Scope, ParametersHolder, PrivacyDataSource> {
    override fun invoke(scope: Scope, holder: ParametersHolder): PrivacyDataSource = PrivacyDataSourceImpl()
}
