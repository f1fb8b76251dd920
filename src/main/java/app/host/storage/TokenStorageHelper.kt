/*
 * Persists PKI tokens per host, in a local storage named after the host under the label
 * safe_label_s3, taken from a Koin-provided LocalStorageFactory. Saving encrypts the token with
 * the injected client and writes it with its expiry. Reading decrypts it back into a
 * PkiTokenResult, and clearing wipes that host's storage. Each method logs an error and stops on
 * an empty host before touching storage.
 */
package app.host.storage

import app.host.token.PkiTokenResult
import app.log.Logger
import com.huawei.ixbeto.pkimodule.client.PkiAuthClientApi
import com.huawei.scanner.basicmodule.util.storage.operation.LocalStorageFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class TokenStorageHelper(private val pkiClientApi: PkiAuthClientApi) : KoinComponent {

    fun saveTokenToSharedPref(tokenResult: PkiTokenResult) {
        val hostName = tokenResult.hostName
        if (hostName.isNullOrEmpty()) {
            Logger.error("TokenStorageHelper", "saveTokenToSharedPref host invalid")
            return
        }
        val storageFactory = get<LocalStorageFactory>()
        val accessor = storageFactory.createCustomLocalStorage(hostName, "safe_label_s3")
        // Only the token is encrypted; the expiry is written as a plain long.
        accessor.writeString("token", pkiClientApi.encrypt(tokenResult.pkiToken))
        accessor.writeLong("expirationTime", tokenResult.expirationTime)
        Logger.logInfo("TokenStorageHelper", "save token end")
    }

    fun getTokenFromSharedPref(host: String): PkiTokenResult? {
        if (host.isEmpty()) {
            Logger.error("TokenStorageHelper", "getTokenFromSharedPrefWithHost host invalid")
            return null
        }
        val storageFactory = get<LocalStorageFactory>()
        val accessor = storageFactory.createCustomLocalStorage(host, "safe_label_s3")
        val token = accessor.readString("token", "")
        val expirationTime = accessor.readLong("expirationTime", 0)
        // A missing token or expiry reads back as the defaults "" and 0 and yields null. The
        // expiry is not compared with the current time, so a token past its expiry is still
        // returned.
        return if (token.isNotEmpty() && expirationTime != 0L) {
            val decryptToken = pkiClientApi.decrypt(token)
            // An empty decrypt result also yields null, with no log entry, unlike the
            // missing-value case.
            if (decryptToken.isEmpty()) {
                null
            } else {
                PkiTokenResult(host, decryptToken, expirationTime)
            }
        } else {
            Logger.error("TokenStorageHelper", "getTokenFromSharePref value invalid")
            null
        }
    }

    fun clearSavedToken(host: String) {
        if (host.isEmpty()) {
            Logger.error("TokenStorageHelper", "clearSavedToken host invalid")
            return
        }
        val storageFactory = get<LocalStorageFactory>()
        val accessor = storageFactory.createCustomLocalStorage(host, "safe_label_s3")
        // Calls clear on the whole per-host storage rather than removing the token and
        // expirationTime keys one by one.
        accessor.clear()
        Logger.logInfo("TokenStorageHelper", "clear token end")
    }

}
