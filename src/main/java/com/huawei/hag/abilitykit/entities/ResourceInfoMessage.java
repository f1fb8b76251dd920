/*
 * Holds two strings, resource dimension and resource type, as the description nested inside
 * ResourceId; both start null and are stored without checks.
 */
package com.huawei.hag.abilitykit.entities;

public class ResourceInfoMessage {
    private String resourceDimension;

    private String resourceType;

    public String getResourceDimension() {
        return resourceDimension;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceDimension(String resourceDimension) {
        this.resourceDimension = resourceDimension;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
