package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The network is available when the active network is connected; the sync when the cloud sync is
 * supported and the network is available.
 */
class EinkHelperImpl : EinkHelper, KoinComponent {
    override fun isAvailable(): Boolean = NetworkUtil.isNetworkConnected()

    override fun isSyncAvailable(): Boolean = get<SyncSettings>().isCloudSyncSupported() && isAvailable()
}
