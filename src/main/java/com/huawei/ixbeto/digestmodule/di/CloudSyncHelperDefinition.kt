/*
 * Koin definition mapping SyncSettings to CloudSyncHelper; each invocation builds a new instance
 * without touching the scope or any passed parameters.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.SyncSettings
import com.huawei.ixbeto.digestmodule.cloudsync.sync.CloudSyncHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CloudSyncHelperDefinition : Function2<Scope, ParametersHolder, SyncSettings> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SyncSettings {
        return CloudSyncHelper()
    }
}
