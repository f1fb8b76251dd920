package com.huawei.hag.abilitykit.entities;

/**
 * 上报的业务信息
 */
public class BusinessInfo {

    /**
     * 行为类型
     */
    private String actionType;
    /**
     * 卡片可见面积
     */
    private float exposureArea;
    /**
     * 卡片曝光时长
     */
    private long exposureDuration;
    /**
     * 卡片跳转埋点
     */
    private String promotionTraceId;
    /**
     * 费用标识
     */
    private String receiptType = "PROMOTION";
    /**
     * 跳转链接类型
     */
    private String linkType = "FA";

    /**
     * 获取行为类型
     *
     * @return 类型
     */
    public String getActionType() {
        return actionType;
    }

    /**
     * 获取卡片可见面积
     *
     * @return 可见面积
     */
    public float getExposureArea() {
        // The visible area is a float and the duration is a long. This class fixes no unit or
        // range for either value.
        return exposureArea;
    }

    /**
     * 获取卡片曝光时长
     *
     * @return 曝光时长
     */
    public long getExposureDuration() {
        return exposureDuration;
    }

    /**
     * 获取跳转链接
     *
     * @return 跳转链接
     */
    public String getLinkType() {
        // Returns "FA" unless setLinkType has replaced it. Despite the comment above, this holds a
        // link type, not a link.
        return linkType;
    }

    /**
     * 获取卡片跳转埋点
     *
     * @return 卡片跳转埋点
     */
    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    /**
     * 获取费用标识
     *
     * @return 费用标识
     */
    public String getReceiptType() {
        // Returns "PROMOTION" unless setReceiptType has replaced it. Setting null removes that
        // default.
        return receiptType;
    }

    /**
     * 设置行为类型
     *
     * @param actionType 行为类型
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * 设置卡片可见面积
     *
     * @param exposureArea 可见面积
     */
    public void setExposureArea(float exposureArea) {
        this.exposureArea = exposureArea;
    }

    /**
     * 设置卡片曝光时长
     *
     * @param exposureDuration 曝光时长
     */
    public void setExposureDuration(long exposureDuration) {
        this.exposureDuration = exposureDuration;
    }

    /**
     * 设置跳转链接
     *
     * @param linkType 跳转链接
     */
    public void setLinkType(String linkType) {
        // Overwrites the "FA" default. Passing null leaves no link type at all.
        this.linkType = linkType;
    }

    /**
     * 设置卡片跳转埋点
     *
     * @param promotionTraceId 卡片跳转埋点
     */
    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    /**
     * 设置费用标识
     *
     * @param receiptType 费用标识
     */
    public void setReceiptType(String receiptType) {
        // Overwrites the "PROMOTION" default.
        this.receiptType = receiptType;
    }
}
