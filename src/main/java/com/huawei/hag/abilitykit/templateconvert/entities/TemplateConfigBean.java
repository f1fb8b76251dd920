/*
 * Holds one conversion rule entry: the content card id, file name, intent name, material type and
 * sign. All five are mutable strings that start as null, set and read only through the accessors.
 */
package com.huawei.hag.abilitykit.templateconvert.entities;

/**
 * 转换规则配置信息
 */
public class TemplateConfigBean {
    /**
     * 卡片id
     */
    private String contentCardId;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 意图名称
     */
    private String intentName;

    /**
     * 素材类型
     */
    private String materialType;

    /**
     * 签名
     */
    private String sign;

    public String getContentCardId() {
        return contentCardId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIntentName() {
        return intentName;
    }

    public String getMaterialType() {
        return materialType;
    }

    /**
     * Stored as given; nothing in this class computes, checks or compares the sign against the
     * file it belongs to.
     */
    public String getSign() {
        return sign;
    }

    public void setContentCardId(String contentCardId) {
        this.contentCardId = contentCardId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
