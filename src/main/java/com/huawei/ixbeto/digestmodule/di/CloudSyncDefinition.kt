package com.huawei.ixbeto.digestmodule.di

import android.content.Context

import com.huawei.android.hicloud.sync.logic.CloudSync
import com.huawei.hag.abilitykit.proguard.SyncCallback
import com.huawei.ixbeto.digestmodule.cloudsync.sync.CloudSyncCallback

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CloudSyncDefinition : Function2<Scope, ParametersHolder, CloudSync> {
    /**
     * Parameters are read by position: Context, SyncCallback, then the Boolean sync flag, so
     * callers must pass them in that order.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CloudSync {
        // The same context is shared by the sync client and its callback
        val context: Context = parametersHolder.elementAt(0, Context::class)
        val listener: SyncCallback = parametersHolder.elementAt(1, SyncCallback::class)
        val syncFlag: Boolean = parametersHolder.elementAt(2, Boolean::class)
        // The listener and flag reach only the callback; the string literal is the same on every
        // call.
        return CloudSync(
            context,
            "huaweiaireader",
            CloudSyncCallback(
                context,
                listener,
                syncFlag
            )
        )
    }
}
