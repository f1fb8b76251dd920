package com.huawei.hag.abilitykit.proguard

import app.host.HostUrlProvider

/**
 * The state checks that the support pages and the cloud delete ask before they act.
 */
object AssetUtils {
    /**
     * The HiVision cloud service is available when the route service gives it an address.
     */
    @JvmStatic
    fun isServiceAvailable(): Boolean = HostUrlProvider.getGrsUrl().isNotEmpty()
}
