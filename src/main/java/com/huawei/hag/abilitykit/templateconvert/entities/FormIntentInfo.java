/*
 * Carries a card's intent data as Gson JSON trees: the content data list, the global element
 * parameters and the link list as JsonArray, and the related FA info as JsonObject. Each getter
 * returns the stored instance itself, so a change made through a returned array or object is seen
 * by every holder of this bean.
 */
package com.huawei.hag.abilitykit.templateconvert.entities;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 卡片意图信息
 */

public class FormIntentInfo {
    /**
     * 数据列表
     */
    private JsonArray contentDataList;

    /**
     * 关联FA信息
     */
    private JsonObject formRelateFaInfo;

    /**
     * 全局要素参数列表
     */
    private JsonArray globalElementParams;

    /**
     * 跳转链接列表
     */
    private JsonArray linkList;

    public JsonArray getContentDataList() {
        return contentDataList;
    }

    public JsonObject getFormRelateFaInfo() {
        return formRelateFaInfo;
    }

    public JsonArray getGlobalElementParams() {
        return globalElementParams;
    }

    public JsonArray getLinkList() {
        return linkList;
    }

    public void setContentDataList(JsonArray contentDataList) {
        this.contentDataList = contentDataList;
    }

    public void setFormRelateFaInfo(JsonObject formRelateFaInfo) {
        this.formRelateFaInfo = formRelateFaInfo;
    }

    public void setGlobalElementParams(JsonArray globalElementParams) {
        this.globalElementParams = globalElementParams;
    }

    public void setLinkList(JsonArray linkList) {
        this.linkList = linkList;
    }
}
