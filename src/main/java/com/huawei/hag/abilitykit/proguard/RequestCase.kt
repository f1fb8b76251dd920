package com.huawei.hag.abilitykit.proguard

/**
 * The request step of a skill distribution request: asks the distribution service for the HMS
 * client information.
 */
class RequestCase {
    private var disService: DisService? = null

    fun setDisService(service: DisService) {
        disService = service
    }

    fun request(): String? = disService?.takeIf { it.isAvailable() }?.requestHwClientInfo()
}
