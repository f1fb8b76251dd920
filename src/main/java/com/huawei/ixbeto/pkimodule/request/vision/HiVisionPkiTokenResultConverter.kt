/*
 * Converts a cloud PKI token response into the device-side PkiTokenResult. Only a non-null
 * response whose code equals CLOUD_SUCCESS_CODE is used; its token, its expiry and the given host
 * name are each copied only when present. Any other response is logged with its code and desc and
 * yields a fresh PkiTokenResult.
 */
package com.huawei.ixbeto.pkimodule.request.vision

import app.host.token.PkiTokenResult
import app.log.Logger

class HiVisionPkiTokenResultConverter {
    /**
     * 将 云端PKI Token返回转换为设备接口需要的结果
     * @param cloudResult 云端结果
     * @param hostName 当前设备使用的host地址
     * @return PKI token结果
     */
    fun convertCloudResultToDeviceResult(cloudResult: HiVisionCloudPkiTokenResult?, hostName: String?): PkiTokenResult {
        return if (cloudResult != null && cloudResult.code == CLOUD_SUCCESS_CODE) {
            val resultBean = PkiTokenResult()
            val now = System.currentTimeMillis()
            val token = cloudResult.token
            val expirationSecond = cloudResult.expirationSecond
            if (!token.isNullOrEmpty()) {
                resultBean.pkiToken = token
            }
            if (expirationSecond != null) {
                // Relative seconds become an absolute epoch-millisecond time: 3600 at now =
                // 1,000,000 gives 1,000,000 + 3,600,000 = 4,600,000.
                resultBean.expirationTime = now + (expirationSecond * MILLISECOND_FACTOR)
            }
            if (hostName?.isNotEmpty() == true) {
                resultBean.hostName = hostName
            }
            resultBean
        } else {
            Logger.error(TAG, "cloud result error: ${cloudResult?.code}, ${cloudResult?.desc}")
            PkiTokenResult()
        }
    }

    companion object {
        private const val TAG = "HiVisionPkiTokenResultConverter"
        const val CLOUD_SUCCESS_CODE = "0000000000"
        const val MILLISECOND_FACTOR = 1000
    }
}
