/*
 * Mutable holder of a host, its PKI token and the token's expiry. isValid requires both strings to
 * be non-empty and the expiry to be above zero, so the defaults are invalid.
 */
package app.host.token

data class PkiTokenResult(
    var hostName: String = "",
    var pkiToken: String = "",
    var expirationTime: Long = 0
) {
    fun isValid() = hostName.isNotEmpty() && pkiToken.isNotEmpty() && expirationTime > 0
}
