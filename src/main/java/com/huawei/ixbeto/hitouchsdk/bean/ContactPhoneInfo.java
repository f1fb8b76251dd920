/*
 * Mutable pair of a phone label and number. Equality compares both fields, but the hash uses only
 * the number, so entries that differ only in label still hash alike.
 */
package com.huawei.ixbeto.hitouchsdk.bean;

public class ContactPhoneInfo {
    private String label;
    private String number;

    public ContactPhoneInfo(String label, String number) {
        this.label = label;
        this.number = number;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContactPhoneInfo)) {
            // For an argument of any other type, or null, this falls back to identity comparison
            // and returns false.
            return super.equals(obj);
        }
        ContactPhoneInfo contactPhoneInfo = (ContactPhoneInfo) obj;
        // Calls equals on this object's own label and number, so a null in either throws
        // NullPointerException.
        return getLabel().equals(contactPhoneInfo.getLabel()) && getNumber().equals(contactPhoneInfo.getNumber());
    }

    public String getLabel() {
        return this.label;
    }

    public String getNumber() {
        return this.number;
    }

    @Override
    public int hashCode() {
        // Equal objects always share a number, so hashing the number alone stays consistent with
        // equals.
        return getNumber().hashCode();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "ContactPhoneInfo{lable='" + this.label + "', number='" + this.number + "'}";
    }
}
