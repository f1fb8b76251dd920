package com.huawei.scanner.qrcodemodule.codeexpress.httpconnect

import com.huawei.ixbeto.appcommon.express.ExpressResult

/**
 * RetrofitCallReader for ExpressResult
 *
 */
class ServerResultCallReader : RetrofitCallReader<ExpressResult>()
