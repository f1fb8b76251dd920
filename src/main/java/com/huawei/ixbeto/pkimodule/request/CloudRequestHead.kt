/*
 * Contract for building cloud request headers, either plain or carrying a PKI token, where adding
 * the token may suspend.
 */
package com.huawei.ixbeto.pkimodule.request

interface CloudRequestHead {
    suspend fun addPkiTokenToRequestHead(header: Map<String, String>): Map<String, String>

    fun getRequestHeadWithoutPkiToken(): Map<String, String>

    suspend fun getRequestHeadWithPkiToken(): Map<String, String>
}
