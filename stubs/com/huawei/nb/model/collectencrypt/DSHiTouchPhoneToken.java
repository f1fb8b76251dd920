package com.huawei.nb.model.collectencrypt;

import com.huawei.odmf.core.AManagedObject;

/**
 * Stand-in for the device data service's record: the saved phone token codes.
 */
public class DSHiTouchPhoneToken extends AManagedObject {
    private Long timestamp;
    private Integer compat;
    private String tokencodes;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getCompat() {
        return compat;
    }

    public void setCompat(Integer compat) {
        this.compat = compat;
    }

    public String getTokencodes() {
        return tokencodes;
    }

    public void setTokencodes(String tokencodes) {
        this.tokencodes = tokencodes;
    }
}
