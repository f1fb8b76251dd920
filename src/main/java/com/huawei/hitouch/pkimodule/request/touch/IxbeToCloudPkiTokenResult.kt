package com.huawei.hitouch.pkimodule.request.touch

import com.huawei.ixbeto.hitouchcommon.common.bean.CommonCloudResult

/**
 * PKI token请求响应类
 */
data class IxbeToCloudPkiTokenResult(val msg: String?,
                                      val token: String?,
                                      val expirationSecond: Long?) : CommonCloudResult()
