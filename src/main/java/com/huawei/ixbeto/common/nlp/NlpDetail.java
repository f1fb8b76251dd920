/*
 * A data holder that Gson fills from JSON: ENTITY becomes entity and REL_ENTITIES becomes
 * relEntity, and plain accessors read or replace them.
 */
package com.huawei.ixbeto.common.nlp;

import com.google.gson.annotations.SerializedName;
import com.huawei.ixbeto.common.nlp.entity.Entity;
import com.huawei.ixbeto.common.nlp.rel.RelEntity;

public class NlpDetail {
    /**
     * Gson matches these upper-case JSON names, not the Java field names.
     */
    @SerializedName("ENTITY")
    private Entity entity;
    @SerializedName("REL_ENTITIES")
    private RelEntity relEntity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public RelEntity getRelEntity() {
        return relEntity;
    }

    public void setRelEntity(RelEntity relEntity) {
        this.relEntity = relEntity;
    }

}
