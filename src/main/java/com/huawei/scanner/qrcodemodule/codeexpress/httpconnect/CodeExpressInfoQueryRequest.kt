package com.huawei.scanner.qrcodemodule.codeexpress.httpconnect

/**
 * 查询快递信息的 http 请求
 */
class CodeExpressInfoQueryRequest
