package com.huawei.common.exception

/**
 * 网络不可用 网络出错异常
 */
class NetworkInvalidException : CommonException()
