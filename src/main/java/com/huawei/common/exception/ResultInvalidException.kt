package com.huawei.common.exception

/**
 * 返回结果为空 返回结果解析异常
 */
class ResultInvalidException : CommonException()
