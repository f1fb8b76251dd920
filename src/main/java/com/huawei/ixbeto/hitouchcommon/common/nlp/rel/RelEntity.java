/*
 * Gson maps the JSON key "CONTACTS" to the contact part and "EXPRESS" to the express part; a part
 * stays null when its key is absent, and the setters replace either part without any checks.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp.rel;

import com.google.gson.annotations.SerializedName;

public class RelEntity {
    @SerializedName("CONTACTS")
    private ContactRelEntity contactRelEntity;
    @SerializedName("EXPRESS")
    private ExpressRelEntity expressRelEntity;

    public ContactRelEntity getContactRelEntity() {
        return this.contactRelEntity;
    }

    public ExpressRelEntity getExpressRelEntity() {
        return this.expressRelEntity;
    }

    public void setContactRelEntity(ContactRelEntity contactRelEntity) {
        this.contactRelEntity = contactRelEntity;
    }

    public void setExpressRelEntity(ExpressRelEntity expressRelEntity) {
        this.expressRelEntity = expressRelEntity;
    }
}
