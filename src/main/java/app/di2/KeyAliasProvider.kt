package app.di2

import app.host.api.PkiTokenProvider

/**
 * Both values are fixed: host gives the cipher alias, token the cert alias.
 */
class KeyAliasProvider : PkiTokenProvider {
    override val host: String
        get() = "IxbeTo_cipher_alias"

    override val token: String
        get() = "IxbeTo_cert_alias"
}
