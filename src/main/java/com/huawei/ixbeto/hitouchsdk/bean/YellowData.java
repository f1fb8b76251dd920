package com.huawei.ixbeto.hitouchsdk.bean;

/**
 * A yellow-page entry of a number: the business's name, its logo (Base64) and its id in the
 * yellow pages.
 */
public class YellowData {
    private final String name;
    private final String photo;
    private final String ypid;

    public YellowData(String name, String photo, String ypid) {
        this.name = name;
        this.photo = photo;
        this.ypid = ypid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getYpid() {
        return ypid;
    }
}
