/*
 * Declares a read-only pair of a host and the token that goes with it, for implementers to supply.
 */
package app.host.api

interface PkiTokenProvider {
    val host: String
    val token: String
}
