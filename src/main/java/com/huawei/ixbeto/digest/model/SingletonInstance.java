/*
 * Holds the one shared VerifyUtil, created when this class is first loaded.
 */
package com.huawei.ixbeto.digest.model;

class SingletonInstance {
    static final VerifyUtil INSTANCE = new VerifyUtil();

    private SingletonInstance() {
    }
}
