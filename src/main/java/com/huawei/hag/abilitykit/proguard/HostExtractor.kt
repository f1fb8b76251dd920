package com.huawei.hag.abilitykit.proguard

import java.net.URI
import java.net.URISyntaxException

/**
 * The host of an address ("" when it has none or can't be read).
 */
class HostExtractor private constructor() {
    fun extractHost(url: String): String = try {
        URI(url).host ?: ""
    } catch (e: URISyntaxException) {
        ""
    }

    companion object {
        val instance = HostExtractor()
    }
}
