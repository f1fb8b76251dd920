package com.huawei.hag.abilitykit.entities;

/**
 * Stand-in for the HAG card kit SDK's entity (a class of the SDK that the tree lacks): the kit
 * version from which an API is offered.
 */
public class KitApiVersion {
    private final String apiName;
    private final String apiVersion;

    public KitApiVersion(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }
}
