package com.huawei.ixbeto.schedulecreation.engine

// 框架处理过程异常
class OrderAnalyzeHandleErrorException(message: String) : Exception(message)
