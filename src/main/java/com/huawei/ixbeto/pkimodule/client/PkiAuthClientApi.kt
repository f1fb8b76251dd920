/*
 * Wraps a PkiAuthClient and a PkiTokenProvider, both resolved from Koin, to transform strings and
 * to fetch an auth header. Every public method returns an empty string on empty input, on a null
 * or empty client result, or on any exception, and logs only a fixed message.
 */
package com.huawei.ixbeto.pkimodule.client

import app.log.Logger
import app.host.api.PkiTokenProvider
import pki.auth.PkiAuthClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.nio.charset.StandardCharsets

class PkiAuthClientApi : KoinComponent {

    /**
     * Both dependencies are resolved when the object is constructed, so a missing Koin definition
     * makes construction throw.
     */
    private val certStore: PkiTokenProvider = get()
    private val cipher: PkiAuthClient = get()

    /**
     * 解密
     * @param sourceMsg 解密内容
     * @return 解密结果
     */
    fun decrypt(sourceMsg: String) =
        if (sourceMsg.isEmpty()) "" else {
            try {
                // The input is encoded as ISO-8859-1 and the client's bytes are decoded as UTF-8,
                // which is the reverse of the charsets used in encrypt.
                val signature: ByteArray? = cipher.signData(
                    sourceMsg.toByteArray(charset = StandardCharsets.ISO_8859_1),
                    certStore.host
                )
                val result = signature?.takeIf { signByte ->
                    signByte.isNotEmpty()
                }
                result?.let { stringByte ->
                    String(stringByte, StandardCharsets.UTF_8)
                } ?: ""
            } catch (exception: Exception) {
                Logger.error("PkiAuthClientApi", "getDecryptCipher exception")
                ""
            }
        }

    /**
     * 加密
     * @param sourceMsg 加密内容
     * @return 加密结果
     */
    fun encrypt(sourceMsg: String) =
        if (sourceMsg.isEmpty()) "" else {
            try {
                // Decoding with ISO-8859-1 maps each byte to exactly one char, so the returned
                // byte array survives intact inside the String.
                val signature: ByteArray? = cipher.verifyData(
                    sourceMsg.toByteArray(charset = StandardCharsets.UTF_8),
                    certStore.host
                )
                val result = signature?.takeIf { signByte ->
                    signByte.isNotEmpty()
                }
                result?.let { stringByte ->
                    String(stringByte, StandardCharsets.ISO_8859_1)
                } ?: ""
            } catch (exception: Exception) {
                Logger.error("PkiAuthClientApi", "getEncryptMsg exception")
                ""
            }
        }

    /**
     * 获取PKI证书
     * @return PKI证书
     */
    suspend fun getPkiCerts(): String = withContext(Dispatchers.IO) {
        try {
            // This runs on the IO dispatcher so the client call does not block the caller's
            // thread, and a null header becomes an empty string.
            cipher.getAuthHeader(certStore.token) ?: ""
        } catch (e: Exception) {
            Logger.error("PkiAuthClientApi", "getPkiCerts exception")
            ""
        }
    }

}
