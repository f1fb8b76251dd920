package com.huawei.common.exception

/**
 * WebView不可用异常
 */
class WebViewDisableInvalidException : CommonException()
