/*
 * Contract for building auth headers, signing and verifying. getBuilder returns the shared
 * builder, whose getClient supplies the implementation.
 */
package pki.auth;

public interface PkiAuthClient {
    String getAuthHeader(String input);

    byte[] signData(byte[] data, String value);

    byte[] verifyData(byte[] data, String value);

    static PkiAuthClientBuilder getBuilder() {
        return PkiAuthClientBuilder.getInstance();
    }
}
