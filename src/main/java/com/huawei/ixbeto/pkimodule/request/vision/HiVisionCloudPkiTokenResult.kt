package com.huawei.ixbeto.pkimodule.request.vision

import com.huawei.scanner.networkmodule.bean.BasicResultBean

/**
 * Hi视界使用的Cloud Pki Token 接口返回对象
 */
data class HiVisionCloudPkiTokenResult(
        val token: String?,
        val expirationSecond: Long?,
) : BasicResultBean()
