/*
 * Looks up a parcel by its code and returns its package, or null. The request class builds a call,
 * the reader returns the full response, and only a successful answer whose result code is "0"
 * gives a package.
 */
package com.huawei.scanner.qrcodemodule.codeexpress.mode

import app.express.ExpressPackage
import app.log.Logger
import com.huawei.scanner.qrcodemodule.codeexpress.httpconnect.CodeExpressInfoQueryRequest
import com.huawei.scanner.qrcodemodule.codeexpress.httpconnect.ServerResultCallReader

class CodeExpressInfoQuery(private val codeExpressInfoQueryRequest: CodeExpressInfoQueryRequest) {
    fun reportCodeResult(codeId: String?): ExpressPackage? {
        // A null or empty code sends no request.
        if (codeId.isNullOrEmpty()) {
            return null
        }
        // When the API can't be created there is no call, so the answer is null.
        val call = codeExpressInfoQueryRequest.createCall(codeId) ?: return null
        return try {
            val response = ServerResultCallReader().syncFullRead(call)
            Logger.logInfo(TAG, "reportCodeResult code: ${response.code}")
            // A failed request, or an answer whose result code isn't success, gives no package.
            if (response.isSuccessful) {
                response.data?.takeIf { it.resultCode == RESULT_SUCCESS }?.expressPackage
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.error(TAG, "reportCodeResult fail")
            null
        }
    }

    companion object {
        private const val TAG = "CodeExpressInfoQuery"
        private const val RESULT_SUCCESS = "0"
    }
}
