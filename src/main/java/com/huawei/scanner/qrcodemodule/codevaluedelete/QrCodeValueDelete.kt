/*
 * Builds the header map for a scan-data delete request and sends it through QrCodeValueClient, but
 * only when the device is in the Chinese zone and the disclaimer has been confirmed.
 */
package com.huawei.scanner.qrcodemodule.codevaluedelete

import app.log.Logger
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil

class QrCodeValueDelete(private val qrcodeValueClient: QrCodeValueClient, private val uuid: String) {
    companion object {
        private const val TAG = "QrCodeValueDelete"

        private const val APP_ID = "YOUR_APP_ID"

        private const val DEFAULT_LENGTH = 2

    }

    fun getHeadMap(): HashMap<String, String> {
        // A capacity of 2 matches the two headers added below.
        val headMap = HashMap<String, String>(DEFAULT_LENGTH)
        headMap["appId"] = APP_ID
        headMap["apkUuid"] = uuid
        return headMap
    }

    fun deleteCodeValue() {
        Logger.info(TAG, "deleteCodeValue")
        // When either check fails, the call does nothing.
        if (CustomConfigurationUtil.isChineseZone() && PreferenceUtil.isDisclaimerConfirmed()) {
            Logger.info(TAG, "deleteCodeValue allowed!")
            val headMap = getHeadMap()
            qrcodeValueClient.deleteCodeValueNetworkReq(headMap, uuid)
        }

    }
}
