package com.huawei.hag.abilitykit.proguard

/**
 * The device distribution service, as the skill distribution cases use it.
 */
interface DisService {
    fun isAvailable(): Boolean

    /**
     * The device's HMS client information as a JSON string, or null when the service gives none.
     */
    fun requestHwClientInfo(): String?
}
