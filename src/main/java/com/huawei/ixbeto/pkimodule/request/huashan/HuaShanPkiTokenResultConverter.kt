/*
 * Maps the cloud reply to a device-side PkiTokenResult. An expiry is set only when resultCode
 * equals CLOUD_SUCCESS_CODE.
 */
package com.huawei.ixbeto.pkimodule.request.huashan

import app.log.Logger
import app.host.token.PkiTokenResult

class HuaShanPkiTokenResultConverter {
    fun convertCloudResultToDeviceResult(cloudResult: HuaShanCloudPkiTokenResult?, hostName: String?): PkiTokenResult {
        val deviceResult = PkiTokenResult()
        // A null reply or any other code yields a default result with no expiry, token or host
        // set.
        if (cloudResult == null || cloudResult.resultCode != CLOUD_SUCCESS_CODE) {
            Logger.error(TAG, "cloud result error: ${cloudResult?.resultCode}")
            return deviceResult
        }
        // 7*24*60*60 = 604800 seconds, times 1000 gives 604800000 ms after now. The Long constant
        // keeps the product in Long.
        deviceResult.expirationTime = System.currentTimeMillis() + EXPIRATION_SECOND * MILLISECOND_FACTOR
        val token = cloudResult.token
        // An empty token or host leaves the PkiTokenResult defaults in place.
        if (token != null && token.isNotEmpty()) {
            deviceResult.pkiToken = token
        }
        if (hostName != null && hostName.isNotEmpty()) {
            deviceResult.hostName = hostName
        }
        return deviceResult
    }

    companion object {
        const val CLOUD_SUCCESS_CODE = "2000"
        private const val TAG = "HuaShanPkiTokenResultConverter"
        const val EXPIRATION_SECOND = 7 * 24 * 60 * 60L
        const val MILLISECOND_FACTOR = 1000
    }
}
