/*
 * Certificate payload that is sent to the cloud to obtain a PKI token.
 */
package com.huawei.ixbeto.pkimodule.request

data class PkiRequestInfo(
    val certs: String
)
