// Stand-in for the device PKI SDK that PkiAuthClientBuilder loads by name (a sign-in service, not rebuilt). It holds
// no certificate and no key: the auth header is the alias asked for, and data comes back as it went in.
package com.huawei.security.pkisdk;

import pki.auth.PkiAuthClient;

public class PKIAuthClientImpl implements PkiAuthClient {
    @Override
    public String getAuthHeader(String input) {
        return input;
    }

    @Override
    public byte[] signData(byte[] data, String value) {
        return data;
    }

    @Override
    public byte[] verifyData(byte[] data, String value) {
        return data;
    }
}
