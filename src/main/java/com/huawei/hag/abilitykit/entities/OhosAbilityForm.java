/*
 * Describes one form an ability offers: its name, description, dimension, snapshot URL and whether
 * it is the main dimension; FaCardInfo keeps a list of these. Setters store values as given.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * OhosAbilityForm 卡片表单信息
 */
public class OhosAbilityForm {
    /**
     * 卡片的名称
     */
    private String name;

    /**
     * 卡片的描述信息
     */
    private String description;

    /**
     * 卡片维度
     */
    private String dimension;

    /**
     * 主维度标志
     */
    private boolean isMainFormDimension;

    /**
     * 快照地址
     */
    private String snapshotUrl;

    /**
     * AbilityBasicInfo has fields with matching names (formDescription, formDimension,
     * snapshotUrl, isMainFormDimension); nothing in this class fills them.
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取dimension名称
     *
     * @return string dimension
     */
    public String getDimension() {
        return dimension;
    }

    /**
     * 主维度标识
     *
     * @return true==主维度，false==非主维度
     */
    public boolean getIsMainFormDimension() {
        // False unless setIsMainFormDimension(true) was called, since the field has no
        // initializer.
        return isMainFormDimension;
    }

    /**
     * 获取卡片名称
     *
     * @return 卡片名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取卡片快照地址
     *
     * @return 快照地址
     */
    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setIsMainFormDimension(boolean isMainFormDimension) {
        this.isMainFormDimension = isMainFormDimension;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }
}
