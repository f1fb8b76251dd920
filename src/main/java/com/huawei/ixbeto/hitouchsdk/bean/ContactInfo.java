package com.huawei.ixbeto.hitouchsdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the phone's address book: its id, name, photo (Base64, null when it has none),
 * numbers and e-mail addresses.
 */
public class ContactInfo {
    private final String contactId;
    private final String name;
    private final String contactPhoto;
    private final List<ContactPhoneInfo> phoneNumbers = new ArrayList<>();
    private final List<String> emails = new ArrayList<>();

    public ContactInfo(String contactId, String name, String contactPhoto) {
        this.contactId = contactId;
        this.name = name;
        this.contactPhoto = contactPhoto;
    }

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getContactPhoto() {
        return contactPhoto;
    }

    public List<ContactPhoneInfo> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<String> getEmails() {
        return emails;
    }

    /**
     * Two entries of the same contact are one contact.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContactInfo && String.valueOf(contactId).equals(String.valueOf(((ContactInfo) obj).contactId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(contactId).hashCode();
    }
}
