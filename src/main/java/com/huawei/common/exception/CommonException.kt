package com.huawei.common.exception

/**
 * 记录常见错误异常
 */
sealed class CommonException : Exception()
