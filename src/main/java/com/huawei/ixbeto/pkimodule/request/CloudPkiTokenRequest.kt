/*
 * Contract for fetching a PKI token from a cloud service using certificate information.
 */
package com.huawei.ixbeto.pkimodule.request

import app.host.token.PkiTokenResult

interface CloudPkiTokenRequest {
    suspend fun requestForPkiToken(pkiRequestInfo: PkiRequestInfo): PkiTokenResult?
}
