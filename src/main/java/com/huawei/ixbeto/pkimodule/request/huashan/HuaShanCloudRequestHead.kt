/*
 * Builds HuaShan request headers. The base map holds the device token plus extra info. It can be
 * extended with a PKI token that PkiTokenManager supplies for the current HuaShan host.
 */
package com.huawei.ixbeto.pkimodule.request.huashan

import com.huawei.ixbeto.hitouchcommon.common.util.ExtraInfoUtil
import com.huawei.ixbeto.pkimodule.PkiTokenManager
import com.huawei.ixbeto.pkimodule.request.CloudRequestHead
import com.huawei.scanner.basicmodule.util.basic.DeviceTokenUtil
import app.host.HostUrlProvider

class HuaShanCloudRequestHead(private val tokenManager: PkiTokenManager) : CloudRequestHead {
    override suspend fun addPkiTokenToRequestHead(header: Map<String, String>): Map<String, String> {
        val hostName = HostUrlProvider.getHuaShanHost()
        // When PKI is unsupported or no host is known, the input is returned unchanged, so callers
        // still get usable base headers.
        if (!tokenManager.isSupportPki() || hostName.isEmpty()) {
            return header
        }
        val token = tokenManager.getPkiTokenWithHost(hostName)
        // An empty token also leaves the header unchanged. The plus operator returns a new map, so
        // the caller's map is not modified.
        return if (token.isNotEmpty()) {
            header + (KEY_TOKEN to token)
        } else {
            header
        }
    }

    override fun getRequestHeadWithoutPkiToken(): Map<String, String> {
        return ExtraInfoUtil.getMapWithExtraInfo(DeviceTokenUtil.getMapWithDeviceToken())
    }

    override suspend fun getRequestHeadWithPkiToken(): Map<String, String> {
        return addPkiTokenToRequestHead(getRequestHeadWithoutPkiToken())
    }

    companion object {
        private const val KEY_TOKEN = "Token"
    }
}
