/*
 * Mutable holder pairing a display phone number with a list of names.
 */
package com.huawei.ixbeto.hitouchsdk.bean;

import java.util.List;

public class PhoneCardShowInfo {
    private List<String> names;
    private String showPhoneNumber;

    /**
     * The constructor takes the number first and the names second, the reverse of the field
     * declaration order.
     */
    public PhoneCardShowInfo(String showPhoneNumber, List<String> names) {
        this.showPhoneNumber = showPhoneNumber;
        // The list is stored by reference, so later changes made by the caller show through
        // getNames.
        this.names = names;
    }

    public List<String> getNames() {
        return this.names;
    }

    public String getShowPhoneNumber() {
        return this.showPhoneNumber;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setShowPhoneNumber(String showPhoneNumber) {
        this.showPhoneNumber = showPhoneNumber;
    }
}
