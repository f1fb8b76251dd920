package com.huawei.ixbeto.hitouchsdk.bean;

/**
 * An e-mail address read from the text, with the name of the contact that holds it (empty when
 * none does).
 */
public class EmailInfo {
    private String email;
    private String name;

    public EmailInfo(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
