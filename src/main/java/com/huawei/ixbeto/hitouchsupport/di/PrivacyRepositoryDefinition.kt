/*
 * Resolves requests for PrivacyRepository to a new PrivacyAreaManager on each invoke; scope and
 * parameters are unused, so callers need pass none.
 */
package com.huawei.ixbeto.hitouchsupport.di

import app.privacy.area.PrivacyRepository
import com.huawei.ixbeto.privacycommon.PrivacyAreaManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create PrivacyRepository definition
*/
object PrivacyRepositoryDefinition : Function2<Scope, ParametersHolder, PrivacyRepository> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PrivacyRepository = PrivacyAreaManager()
}
