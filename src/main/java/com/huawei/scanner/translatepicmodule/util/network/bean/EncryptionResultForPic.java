package com.huawei.scanner.translatepicmodule.util.network.bean;

/**
 * The result of encryption for picture translate request
 *
 */
public class EncryptionResultForPic {
    /**
     * Only getters are declared, and both fields start as null.
     */
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
