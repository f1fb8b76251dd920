package com.huawei.ixbeto.hitouchcommon.common.bean

/**
 * The vision server's answer to a feedback upload: ret "200" when it was kept; a token error shows
 * in resCode.
 */
class ServerResult : CommonCloudResult() {
    var ret: String? = null
}
