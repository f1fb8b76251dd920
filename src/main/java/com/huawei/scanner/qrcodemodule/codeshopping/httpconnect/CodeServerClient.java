package com.huawei.scanner.qrcodemodule.codeshopping.httpconnect;

public class CodeServerClient {

    /**
     * Returns a singleton of the type
     *
     * @return the CodeServerClient object
     */
    public static CodeServerClient getInstance() {
        // The nested holder class is initialized on first access, so the single instance is
        // created lazily and only once, guarded by class loading.
        return Singleton.sInstance;
    }

    public static class Singleton {
        private static CodeServerClient sInstance = new CodeServerClient();

        private Singleton() {
        }
    }
}
