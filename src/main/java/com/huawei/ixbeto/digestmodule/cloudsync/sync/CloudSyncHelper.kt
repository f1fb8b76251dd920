/*
 * Exposes cloud sync control and settings: starting and cancelling a sync through a lazily
 * injected SyncScheduler, opening the guide screen, and reporting availability.
 * isCloudSyncSupported gates getCloudSyncState, which queries the sync switch only when both the
 * OS check and the installed package's version check pass.
 */
package com.huawei.ixbeto.digestmodule.cloudsync.sync

import android.content.Context
import com.huawei.android.hicloud.sync.logic.CloudSync
import com.huawei.hag.abilitykit.proguard.CloudSyncState
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SyncCallback
import com.huawei.hag.abilitykit.proguard.SyncScheduler
import com.huawei.hag.abilitykit.proguard.SyncSettings
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.PackageManagerUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudSyncHelper : SyncSettings, KoinComponent {
    /**
     * Looked up lazily, so the scheduler is resolved only when a sync is started or cancelled.
     */
    private val cloudSyncManagerLazy = inject<SyncScheduler>()

    override fun doCloudSync(callback: SyncCallback?) {
        Logger.info(TAG, "doCloudSync")
        getCloudSyncManager().onStartSync(callback)
    }

    override fun goToHiCloudGuideActivity(context: Context) {
        CloudSync.goToHiCloudGuideActivity(context, "readlater")
    }

    override fun onCancelSync() {
        Logger.info(TAG, "onCancelSyncListener")
        getCloudSyncManager().onCancelListener()
    }

    override fun isCloudSyncSupported(): Boolean {
        val productSupport = OsInfoUtil.isHarmonyTwoVersion()
        val hicloudVersion = PackageManagerUtil.getVersionCode(BaseAppUtil.getContext(), "com.huawei.hidisk")
        Logger.info(TAG, "productSupport: $productSupport, hicloudVersion: $hicloudVersion")
        // Both conditions must hold: the OS version check and a minimum version code of the named
        // package.
        return productSupport && hicloudVersion >= 110106301
    }

    override fun getCloudSyncState(): CloudSyncState {
        val support = isCloudSyncSupported()
        if (!support) {
            Logger.info(TAG, "cloud sync not support")
            return CloudSyncState(false, false)
        }

        val result = CloudSync.getSwitchStateAndVersionMatch(BaseAppUtil.getContext(),
            "huaweiaireader", 105)
        Logger.info(TAG, "check result size ${result?.size}")
        // A null result or any array without exactly two elements yields an all-false state.
        // Otherwise index 1 becomes the first CloudSyncState argument and index 0 the second, each
        // true only when it equals 1; for example, [1, 0] gives CloudSyncState(false, true).
        return when {
            result == null -> CloudSyncState(false, false)
            result.size != 2 -> CloudSyncState(false, false)
            else -> {
                Logger.info(TAG, "switch state ${result[0]}, cloud support ${result[1]}")
                CloudSyncState(result[1] == 1, result[0] == 1)
            }
        }
    }

    private fun getCloudSyncManager(): SyncScheduler {
        return cloudSyncManagerLazy.value
    }

    companion object {
        private const val TAG = "CloudSyncHelper"
    }
}
