/*
 * Keeps one builder that, when constructed, tries to load a PkiAuthClient implementation by class
 * name. Callers use getInstance and then getClient, which returns null if the class is missing,
 * cannot be instantiated or is not a PkiAuthClient.
 */
package pki.auth;

import android.util.Log;

public class PkiAuthClientBuilder {
    public PkiAuthClient client;

    public PkiAuthClientBuilder() {
        // The implementation is only present when the PKI SDK is on the classpath.
        try {
            Object object = Class.forName("com.huawei.security.pkisdk.PKIAuthClientImpl").newInstance();
            if (object instanceof PkiAuthClient) {
                this.client = (PkiAuthClient) object;
                Log.i("PKIAuthClientBuilder", "PKIAuthClient: install success.");
            } else {
                Log.e("PKIAuthClientBuilder", "PKIAuthClient: install failed.");
            }
        } catch (ClassNotFoundException e) {
            Log.e("PKIAuthClientBuilder", "PKIAuthClient: no found.");
        } catch (IllegalAccessException | InstantiationException e) {
            Log.e("PKIAuthClientBuilder", "PKIAuthClient: can not access.");
        }
    }

    public static PkiAuthClientBuilder getInstance() {
        return InstanceHolder.getInstance();
    }

    public PkiAuthClient getClient() {
        return this.client;
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call. Class initialization runs only once, even with concurrent callers.
     */
    public static class InstanceHolder {
        public static PkiAuthClientBuilder instance = new PkiAuthClientBuilder();

        public static PkiAuthClientBuilder getInstance() {
            return instance;
        }
    }
}
