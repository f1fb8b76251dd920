/*
 * Pairs a phone number to show with a list of names; the constructor and setters store the given
 * references as they are, so later changes to the caller's list show through.
 */
package com.huawei.hitouch.central.localcard.bean;

import java.util.List;

public class PhoneCardShowInfo {
    private List<String> names;
    private String showPhoneNumber;

    public PhoneCardShowInfo(String showPhoneNumber, List<String> names) {
        this.showPhoneNumber = showPhoneNumber;
        this.names = names;
    }

    public String getShowPhoneNumber() {
        return this.showPhoneNumber;
    }

    public void setShowPhoneNumber(String showPhoneNumber) {
        this.showPhoneNumber = showPhoneNumber;
    }

    public List<String> getNames() {
        return this.names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
