package com.huawei.ixbeto.hitouchcommon.common.bean

/**
 * The vision server's answer to a feedback upload; a token error shows in resCode.
 */
class ServerResult : CommonCloudResult()
