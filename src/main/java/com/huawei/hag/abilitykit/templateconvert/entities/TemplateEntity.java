/*
 * Groups the template form responses that belong to one recommendation id (intentSn). The list is
 * stored and returned by reference, so a caller that adds to it changes this entity.
 */
package com.huawei.hag.abilitykit.templateconvert.entities;

import java.util.List;

/**
 * 模板信息
 */
public class TemplateEntity {
    /**
     * 推荐id
     */
    private String intentSn;

    /**
     * 模板信息列表
     */
    private List<TemplateFormInfoResp> templateFormInfos;

    public String getIntentSn() {
        return intentSn;
    }

    public List<TemplateFormInfoResp> getTemplateFormInfos() {
        return templateFormInfos;
    }

    public void setIntentSn(String intentSn) {
        this.intentSn = intentSn;
    }

    public void setTemplateFormInfos(List<TemplateFormInfoResp> templateFormInfos) {
        this.templateFormInfos = templateFormInfos;
    }
}
