/*
 * Holds one card entry from a card service query: its ids, template URL, parameters, integrity
 * sign, minimum platform version, package name and link fields. HagToBaseViewBeanConvert fills it
 * from a server card and then uses getUrl to fetch the card template. It implements Serializable,
 * so Java serialization can write and read it. toString prints every field, including those that
 * have no getter, as name='value' pairs.
 */
package com.huawei.scanner.hwclassify.common;

import java.io.Serializable;

/**
 * cardService卡片查询content中的卡片信息
 *
 */

public class QueryCard implements Serializable {
    /**
     * Closes each quoted value and adds a space before the next name, so toString gives text like
     * version='1' cardId='a' and so on up to iconUrl='x' followed by the closing brace.
     */
    private static final String WORD_SPLIT = "' ";

    /**
     * Set explicitly, so Java serialization does not compute a value from the class shape;
     * changing this number makes cards serialized earlier unreadable.
     */
    private static final long serialVersionUID = -1L;

    private String cardId;

    private String templateId;

    /**
     * Kept apart from templateId; the converter copies each one from its own getter on the server
     * card.
     */
    private String templatedId;

    private String name;

    private String url;

    private String parameters;

    /**
     * Has a setter but no getter, so outside this class it can only be seen through toString.
     */
    private String cardTemplateIntegritySign;

    /**
     * An int, so a card that never had it set reads as 0, which toString prints as '0'.
     */
    private int minPlatformVer;

    /**
     * Like the integrity sign, it is set but only read back by toString.
     */
    private String appPkgName;

    private String version;

    private String priority;

    private String appLinkType;

    private String appLinkUrl;

    private String abilityDesc;

    private String iconUrl;

    public String getAppLinkType() {
        return appLinkType;
    }

    public String getAppLinkUrl() {
        return appLinkUrl;
    }

    public String getCardId() {
        return cardId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getParameters() {
        return parameters;
    }

    public String getPriority() {
        return priority;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplatedId() {
        return templatedId;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setAppLinkType(String appLinkType) {
        this.appLinkType = appLinkType;
    }

    public void setAppLinkUrl(String appLinkUrl) {
        this.appLinkUrl = appLinkUrl;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardTemplateIntegritySign(String cardTemplateIntegritySign) {
        this.cardTemplateIntegritySign = cardTemplateIntegritySign;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMinPlatformVer(int minPlatformVer) {
        this.minPlatformVer = minPlatformVer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplatedId(String templatedId) {
        this.templatedId = templatedId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // A null field prints as null inside its quotes, and minPlatformVer is quoted the same way
        // as the string fields.
        return "QueryCard{" +
                "version='" + version + WORD_SPLIT +
                "cardId='" + cardId + WORD_SPLIT +
                "templateId='" + templateId + WORD_SPLIT +
                "templatedId='" + templatedId + WORD_SPLIT +
                "name='" + name + WORD_SPLIT +
                "url='" + url + WORD_SPLIT +
                "parameters='" + parameters + WORD_SPLIT +
                "cardTemplateIntegritySign='" + cardTemplateIntegritySign + WORD_SPLIT +
                "minPlatformVer='" + minPlatformVer + WORD_SPLIT +
                "appPkgName='" + appPkgName + WORD_SPLIT +
                "priority='" + priority + WORD_SPLIT +
                "appLinkType='" + appLinkType + WORD_SPLIT +
                "appLinkUrl='" + appLinkUrl + WORD_SPLIT +
                "abilityDesc='" + abilityDesc + WORD_SPLIT +
                "iconUrl='" + iconUrl + WORD_SPLIT +
                '}';
    }
}
