/*
 * Holds two string arrays side by side, invalid token codes and a phone list. They are set through
 * the constructor or the setters, and the getters return the same array references, with no
 * copying or checks.
 */
package com.huawei.ixbeto.hiactionability.central.bean;

/**
 * Bind phone number get result
 */
public class SearchBindPhoneResult {
    private String[] invalidTokencodes;

    private String[] phoneList;

    public SearchBindPhoneResult(String[] invalidTokencodes, String[] phoneList) {
        this.invalidTokencodes = invalidTokencodes;
        this.phoneList = phoneList;
    }

    public String[] getInvalidTokencodes() {
        return invalidTokencodes;
    }

    public String[] getPhoneList() {
        return phoneList;
    }

    public void setInvalidTokencodes(String[] invalidTokencodes) {
        this.invalidTokencodes = invalidTokencodes;
    }

    public void setPhoneList(String[] phoneList) {
        this.phoneList = phoneList;
    }
}
