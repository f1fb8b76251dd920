/*
 * Koin definition that binds SyncScheduler to CloudSyncControllerImpl; each call ignores the scope
 * and parameters and constructs a fresh instance typed as the interface.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.SyncScheduler
import com.huawei.ixbeto.digestmodule.cloudsync.sync.CloudSyncControllerImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CloudSyncControllerImplDefinition : Function2<Scope, ParametersHolder, SyncScheduler> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SyncScheduler {
        return CloudSyncControllerImpl()
    }
}
