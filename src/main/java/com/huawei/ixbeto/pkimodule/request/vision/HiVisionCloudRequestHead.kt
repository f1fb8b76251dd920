/*
 * Builds request headers for HiVision cloud calls. Without a PKI token, the headers are the
 * white-box auth map for the HIVISION_PRIVATE_KEY entry plus the app version under AppVer.
 */
package com.huawei.ixbeto.pkimodule.request.vision

import com.huawei.ixbeto.pkimodule.PkiTokenManager
import com.huawei.ixbeto.pkimodule.request.CloudRequestHead
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.whiteboxmodule.WhiteBoxAuthUtil

/**
 * Hi视界使用的 cloud request head 信息
 */
class HiVisionCloudRequestHead(
        private val tokenManager: PkiTokenManager
) : CloudRequestHead {

    private fun getHiVisionWhiteBoxHeadWithPkiToken(): Map<String, String> {
        return WhiteBoxAuthUtil.getWhiteBoxAuthHeadMap("HIVISION_PRIVATE_KEY", true)
    }

    override suspend fun getRequestHeadWithPkiToken(): Map<String, String> {
        return emptyMap()
    }

    override fun getRequestHeadWithoutPkiToken(): Map<String, String> {
        // toMutableMap copies the white-box map, so adding AppVer does not change the map that
        // WhiteBoxAuthUtil returned.
        val requestHead = getHiVisionWhiteBoxHeadWithPkiToken().toMutableMap()
        requestHead["AppVer"] = OsInfoUtil.getAppVersionName()
        return requestHead
    }

    override suspend fun addPkiTokenToRequestHead(map: Map<String, String>): Map<String, String> {
        return map
    }
}
