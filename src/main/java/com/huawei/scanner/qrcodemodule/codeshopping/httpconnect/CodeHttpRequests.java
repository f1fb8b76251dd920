package com.huawei.scanner.qrcodemodule.codeshopping.httpconnect;

public class CodeHttpRequests {

    /**
     * Returns a singleton of the type
     *
     * @return the CodeHttpRequests object
     */
    public static CodeHttpRequests getInstance() {
        // The nested holder class is initialized on first access, so the single instance is
        // created lazily and only once, guarded by class loading.
        return Singleton.sInstance;
    }

    public static class Singleton {
        private static CodeHttpRequests sInstance = new CodeHttpRequests();

        private Singleton() {
        }
    }
}
