/*
 * Pairs a resource id string, kept in the lower-case field resourceid, with the
 * ResourceInfoMessage that describes it; ReceiptMsg holds one as its resourceId.
 */
package com.huawei.hag.abilitykit.entities;

public class ResourceId {
    private ResourceInfoMessage resourceInfo;

    private String resourceid;

    public ResourceInfoMessage getResourceInfo() {
        return resourceInfo;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceInfo(ResourceInfoMessage resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }
}
