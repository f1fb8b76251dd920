package com.huawei.scanner.qrcodemodule.codeexpress.mode

import app.express.ExpressPackage
import com.huawei.scanner.qrcodemodule.codeexpress.httpconnect.CodeExpressInfoQueryRequest

/**
 * The return type is ExpressPackage?, so callers must handle a null result.
 */
class CodeExpressInfoQuery(private val codeExpressInfoQueryRequest: CodeExpressInfoQueryRequest) {
    fun reportCodeResult(codeId: String?): ExpressPackage? {
        throw RuntimeException("Stub!")
    }
}
