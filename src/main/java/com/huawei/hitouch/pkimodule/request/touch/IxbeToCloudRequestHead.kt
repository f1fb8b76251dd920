/*
 * Builds cloud request headers. The base map is the device token map with extra info added. A
 * "Token" entry is appended only when tokenManager.p() is true, a_2.TD() is non-empty, and
 * tokenManager.i for that value returns a non-empty string.
 */
package com.huawei.hitouch.pkimodule.request.touch

import com.huawei.hitouch.hitouchcommon.common.util.ExtraInfoUtil
import com.huawei.hitouch.pkimodule.a_2
import com.huawei.hitouch.pkimodule.b_2
import com.huawei.hitouch.pkimodule.request.CloudRequestHead
import com.huawei.scanner.basicmodule.util.basic.DeviceTokenUtil

class IxbeToCloudRequestHead(private val tokenManager: b_2) : CloudRequestHead {

    override suspend fun getRequestHeadWithPkiToken(): Map<String, String> {
        return addPkiTokenToRequestHead(getRequestHeadWithoutPkiToken())
    }

    override suspend fun addPkiTokenToRequestHead(requestParam: Map<String, String>): Map<String, String> {
        val sha256OfCerts = a_2.TD()
        val hasPkiToken = tokenManager.p()
        // If either check fails, the caller's map is returned as it is, with no token lookup.
        if (!hasPkiToken || sha256OfCerts.isEmpty()) {
            return requestParam
        }
        val pkiToken = tokenManager.i(sha256OfCerts)
        return if (pkiToken.isNotEmpty()) {
            // Kotlin's map plus returns a new map, so requestParam itself is never modified.
            requestParam + ("Token" to pkiToken)
        } else {
            requestParam
        }
    }

    override fun getRequestHeadWithoutPkiToken(): Map<String, String> {
        return ExtraInfoUtil.getMapWithExtraInfo(DeviceTokenUtil.getMapWithDeviceToken())
    }

}
