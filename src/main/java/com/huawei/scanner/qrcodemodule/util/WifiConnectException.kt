package com.huawei.scanner.qrcodemodule.util

/**
 * Wifi 连接异常
 */
class WifiConnectException(code: Int) : Exception(code.toString())
