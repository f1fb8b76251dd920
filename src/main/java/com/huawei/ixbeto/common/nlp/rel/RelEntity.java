/*
 * Groups one express entity and one contact entity under a single object, with Gson mapping the
 * JSON keys "EXPRESS" and "CONTACTS" onto the two fields.
 */
package com.huawei.ixbeto.common.nlp.rel;

import com.google.gson.annotations.SerializedName;

public class RelEntity {
    /**
     * Gson reads and writes this field under the key "EXPRESS" instead of the field name; JSON
     * without that key leaves the field null.
     */
    @SerializedName("EXPRESS")
    private ExpressRelEntity expressRelEntity;

    @SerializedName("CONTACTS")
    private ContactRelEntity contactRelEntity;

    public ExpressRelEntity getExpressRelEntity() {
        return this.expressRelEntity;
    }

    public void setExpressRelEntity(ExpressRelEntity expressRelEntity) {
        this.expressRelEntity = expressRelEntity;
    }

    public ContactRelEntity getContactRelEntity() {
        return contactRelEntity;
    }

    public void setContactRelEntity(ContactRelEntity contactRelEntity) {
        this.contactRelEntity = contactRelEntity;
    }
}
