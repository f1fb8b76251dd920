package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * The device distribution service over its client.
 */
class DisServiceImpl(private val context: Context, private val client: DisClient) : DisService {
    override fun isAvailable(): Boolean = client.isAvailable()

    override fun requestHwClientInfo(): String? = client.requestHwClientInfo()
}
