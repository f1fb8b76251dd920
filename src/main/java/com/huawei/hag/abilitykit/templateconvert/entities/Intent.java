/*
 * Describes one recommended intent: its card info, service info, FA parameter string, form intent
 * info, intent abilities, category id, recommendation id (intentSn) and request record id. Unlike
 * TemplateFormInfo, which holds a FormIntentInfo object, formIntentInfo here is kept as a String,
 * and faParams is a String too. A caller must turn these into structured data before reading their
 * parts. All fields are mutable and start as null.
 */
package com.huawei.hag.abilitykit.templateconvert.entities;

import com.huawei.hag.abilitykit.entities.CardInfo;

import java.util.List;

/**
 * 意图信息
 */

public class Intent {
    /**
     * 卡片信息
     */
    private CardInfo cardInfo;

    /**
     * FA信息
     */
    private String faParams;

    /**
     * 意图信息
     */
    private String formIntentInfo;

    /**
     * 意图能力
     */
    private List<Object> intentAbilities;

    /**
     * 意图分类ID
     */
    private String intentCategoryId;

    /**
     * 推荐id
     */
    private String intentSn;

    /**
     * 推荐请求的记录id
     */
    private String requestRecId;

    /**
     * 服务信息
     */
    private ServiceInfo serviceInfo;

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public String getFaParams() {
        return faParams;
    }

    public String getFormIntentInfo() {
        return formIntentInfo;
    }

    /**
     * Elements are typed only as Object, so each one must be checked or cast by the caller; the
     * list itself is returned by reference.
     */
    public List<Object> getIntentAbilities() {
        return intentAbilities;
    }

    public String getIntentCategoryId() {
        return intentCategoryId;
    }

    public String getIntentSn() {
        return intentSn;
    }

    public String getRequestRecId() {
        return requestRecId;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setFaParams(String faParams) {
        this.faParams = faParams;
    }

    public void setFormIntentInfo(String formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    public void setIntentAbilities(List<Object> intentAbilities) {
        this.intentAbilities = intentAbilities;
    }

    public void setIntentCategoryId(String intentCategoryId) {
        this.intentCategoryId = intentCategoryId;
    }

    public void setIntentSn(String intentSn) {
        this.intentSn = intentSn;
    }

    public void setRequestRecId(String requestRecId) {
        this.requestRecId = requestRecId;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
