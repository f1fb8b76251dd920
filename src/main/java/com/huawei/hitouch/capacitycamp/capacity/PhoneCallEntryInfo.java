package com.huawei.hitouch.capacitycamp.capacity;

/**
 * A tel link's entry: the number to dial and the kind of card that asked (hotel ...).
 */
public class PhoneCallEntryInfo {
    private String mPhoneNumber;
    private String mType;

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setType(String type) {
        mType = type;
    }
}
