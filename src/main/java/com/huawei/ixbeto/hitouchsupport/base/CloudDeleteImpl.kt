/*
 * Starts deletion of a user's cloud data for two services, and both methods are gated the same
 * way. Each returns false when AssetUtils reports the service unavailable, and records the uuid as
 * a pending retry and returns false when there is no network. Otherwise it launches the delete on
 * the injected work coroutine scope. The retry store and the scope are both injected lazily from
 * Koin on first use.
 */
package com.huawei.ixbeto.hitouchsupport.base

import com.huawei.hag.abilitykit.proguard.AssetUtils
import app.log.Logger
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteInterface
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteRetryInterface
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.photoreporter.PhotoDelete
import com.huawei.hag.abilitykit.proguard.SkillDispatchDelete
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CloudDeleteImpl : CloudDeleteInterface, KoinComponent {
    private val retryInterfaceLazy: Lazy<CloudDeleteRetryInterface> = inject()
    /**
     * Internal so SkillDeleteCallback can record the outcome of a skill delete after the request
     * finishes.
     */
    internal val retryInterface: CloudDeleteRetryInterface get() = retryInterfaceLazy.value
    private val coroutineScopeLazy: Lazy<CoroutineScope> = inject(named("Coroutine_Scope_Work"))
    private val coroutineScope: CoroutineScope get() = coroutineScopeLazy.value

    override fun deleteHiVisionCloudUserData(uuid: String): Boolean {
        Logger.info("CloudDataDeleteImpl", "deleteHiVisionCloudUserData")
        if (!AssetUtils.isServiceAvailable()) {
            return false
        }
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.error("CloudDataDeleteImpl", "delete hivision cloud is no network: $uuid")
            // The service-unavailable return above registers no retry; only this offline case
            // does.
            retryInterface.addHiVisionCloudUserDataDeleteRetryId(uuid, false)
            return false
        }
        coroutineScope.launch {
            PhotoDelete.getInstance().postPhotoDeleteRequest(uuid, false)
        }
        // True only means the request was launched; the method returns before the coroutine runs,
        // so a later failure is not seen by the caller.
        return true
    }

    override fun deleteSkillDispatchData(uuid: String, category: String): Boolean {
        Logger.info("CloudDataDeleteImpl", "deleteSkillDispatchData")
        if (!AssetUtils.isServiceAvailable()) {
            return false
        }
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.error("CloudDataDeleteImpl", "delete skill cloud is no network: $uuid")
            retryInterface.addSkillDispatchDeleteRetryId(uuid, false)
            return false
        }
        coroutineScope.launch {
            SkillDispatchDelete.delete(SkillDeleteCallback(this@CloudDeleteImpl, uuid), category, uuid)
        }
        return true
    }
}
