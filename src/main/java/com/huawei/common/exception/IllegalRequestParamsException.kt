package com.huawei.common.exception

/**
 * 扫描接口请求参数出错
 */
class IllegalRequestParamsException : CommonException()
