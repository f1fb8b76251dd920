/*
 * Releases the binding made by bindServiceAction and clears the detector and connection, so later
 * actions see no detector and a new bind creates a fresh connection.
 */
package com.huawei.ixbeto.litedetectionsdk

import com.huawei.hag.abilitykit.proguard.LiteDetectionClient
import com.huawei.hag.abilitykit.proguard.LiteLog
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.unbindAction(client: LiteDetectionClient) {
    LiteLog.info("LiteDetectionAdapter", "start unbindService")
    client.serviceConnection?.let {
        client.context.unbindService(it)
    }
    client.skillDetector = null
    client.serviceConnection = null
}
