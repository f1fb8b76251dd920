package com.huawei.hag.abilitykit.proguard

import app.host.router.HostFetchProxy

/**
 * Where the text's NLP goes: the cloud's short text analysis when a route to it is set, else the
 * default NLP request.
 */
class CardTypeRegistry {
    fun baseUrl(): String {
        val host = HostFetchProxy.getHivisionHost(PATH_SHORT_ANALYZE)
        return if (host.isEmpty()) "" else "https://$host/"
    }

    fun isSupported(): Boolean = baseUrl().isNotEmpty()

    companion object {
        private const val PATH_SHORT_ANALYZE = "/nlu/shortAnalyze"
    }
}
