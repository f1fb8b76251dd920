/*
 * Supplies CloudDataManager for Koin by constructing a new CloudSyncDataHelper on every
 * invocation; no injection parameters are read, so callers need to pass none.
 */
package com.huawei.ixbeto.digestmodule.di

import com.huawei.hag.abilitykit.proguard.CloudDataManager
import com.huawei.ixbeto.digestmodule.cloudsync.sync.CloudSyncDataHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CloudSyncDataHelperDefinition : Function2<Scope, ParametersHolder, CloudDataManager> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CloudDataManager {
        return CloudSyncDataHelper()
    }
}
