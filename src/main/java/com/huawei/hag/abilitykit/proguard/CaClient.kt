package com.huawei.hag.abilitykit.proguard

/**
 * A content awareness client of the share-code or express bubble: registers its clipboard fence
 * with the latest rules, or takes it away.
 */
interface CaClient {
    suspend fun registerCaWithUpdateData()

    fun unregisterCaFence(registerSuccess: Boolean)
}
