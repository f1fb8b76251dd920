package com.huawei.ixbeto.schedulecreation.engine

// 网络异常
class OrderAnalyzeNetworkErrorException(message: String) : Exception(message)
