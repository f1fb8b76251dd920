/*
 * Maps a cloud token response to a PkiTokenResult. A null response, or any resCode other than
 * 10000, yields a default PkiTokenResult. Otherwise only the fields that are present are copied,
 * and the relative expiry is made absolute.
 */
package com.huawei.hitouch.pkimodule.request.touch

import app.host.token.PkiTokenResult
import app.log.Logger

/**
 * Token请求结果的格式转换
 */
class IxbeToPkiTokenResultConverter {

    fun convertCloudResultToDeviceResult(result: IxbeToCloudPkiTokenResult?, url: String?): PkiTokenResult {
        if (result == null || result.resCode != CLOUD_SUCCESS_CODE) {
            Logger.error(TAG, "cloud result error: ${result?.resCode}, ${result?.msg}")
            return PkiTokenResult()
        }

        val deviceResult = PkiTokenResult()
        val currentTime = System.currentTimeMillis()
        val pkiToken = result.token ?: ""
        val expirationSecond = result.expirationSecond
        // An empty or null token leaves deviceResult's default pkiToken in place.
        if (pkiToken.isNotEmpty()) {
            deviceResult.pkiToken = pkiToken
        }
        if (expirationSecond != null) {
            // For example, if currentTime is 1,000,000 and expirationSecond is 3600,
            // expirationTime becomes 1,000,000 + 3,600,000 = 4,600,000 ms.
            deviceResult.expirationTime = currentTime + expirationSecond * MILLISECOND_FACTOR
        }
        // hostName is set only when url is non-null and non-empty.
        if (!url.isNullOrEmpty()) {
            deviceResult.hostName = url
        }
        return deviceResult
    }

    companion object {
        private const val TAG = "IxbeToPkiTokenResultConverter"

        const val CLOUD_SUCCESS_CODE = 10000

        const val MILLISECOND_FACTOR = 1000
    }

}
