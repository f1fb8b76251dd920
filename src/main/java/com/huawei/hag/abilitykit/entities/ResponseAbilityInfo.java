/*
 * Response holder combining a list of AbilityBasicInfo, an ability info version string, caller
 * info and recommendation info. The setter stores the list reference it is given and the getter
 * hands back that same list, so a change made through either side shows up in the other. Nothing
 * is checked, so an absent list is null rather than empty.
 */
package com.huawei.hag.abilitykit.entities;

import java.util.List;

public class ResponseAbilityInfo {
    private List<AbilityBasicInfo> abilityBasicInfo;

    private String abilityInfoVer;

    private CallerInfo callerInfo;

    private RecommendInfo recommendInfo;

    public List<AbilityBasicInfo> getAbilityBasicInfo() {
        return abilityBasicInfo;
    }

    public String getAbilityInfoVer() {
        return abilityInfoVer;
    }

    public CallerInfo getCallerInfo() {
        return callerInfo;
    }

    public RecommendInfo getRecommendInfo() {
        return recommendInfo;
    }

    public void setAbilityBasicInfo(List<AbilityBasicInfo> abilityBasicInfo) {
        this.abilityBasicInfo = abilityBasicInfo;
    }

    public void setAbilityInfoVer(String abilityInfoVer) {
        this.abilityInfoVer = abilityInfoVer;
    }

    public void setCallerInfo(CallerInfo callerInfo) {
        this.callerInfo = callerInfo;
    }

    public void setRecommendInfo(RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }
}
