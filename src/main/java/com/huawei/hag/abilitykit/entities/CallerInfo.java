package com.huawei.hag.abilitykit.entities;

/**
 * 调用方信息
 *
 */
public class CallerInfo {
    /**
     * 调用者app包名
     */
    public String packageName;
    /**
     * 模块名
     */
    public String moduleName;
    /**
     * 需要跳转的ability的名称
     */
    public String abilityName;
    /**
     * 应用类型
     */
    public String appType = "1";
    /**
     * 卡片带的信息
     */
    public String actionFlag;

    /**
     * 调用方传入的session信息，可以为空
     */
    public String sessionId;

    /**
     * 启动的业务方包名
     */
    public String businessPkgName;

    /**
     * 个性化推荐开关状态
     */
    private String personalizedRecommendSwitch;

    /**
     * 隐私保护升级开关状态
     */
    private String privacyImproveSwitch;

    /**
     * 获取ability名称
     *
     * @return ability name
     */
    public String getAbilityName() {
        // Most fields of this class are public, so they can be assigned directly without the
        // setters. A getter returns whatever was last written, by either route.
        return abilityName;
    }

    /**
     * 获取卡片标识
     *
     * @return actionFlag
     */
    public String getActionFlag() {
        return actionFlag;
    }

    /**
     * 获取应用类型
     *
     * @return app type
     */
    public String getAppType() {
        // Returns "1" unless it has been changed by setAppType or by a direct write to the field.
        return appType;
    }

    /**
     * 获取启动的业务方包名
     *
     * @return business pkg name
     */
    public String getBusinessPkgName() {
        return businessPkgName;
    }

    /**
     * 获取模块名
     *
     * @return module name
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * 获取app包名
     *
     * @return package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取个性化推荐开关状态
     *
     * @return status
     */
    public String getPersonalizedRecommendSwitch() {
        // The two switch states are the only private fields, so they can be reached only through
        // these accessors. Both are kept as Strings, not booleans.
        return personalizedRecommendSwitch;
    }

    /**
     * 获取隐私保护升级开关状态
     *
     * @return status
     */
    public String getPrivacyImproveSwitch() {
        return privacyImproveSwitch;
    }

    /**
     * 获取session信息
     *
     * @return session信息
     */
    public String getSessionId() {
        // May be null or empty, as the field comment allows. Code that reads it must accept both.
        return sessionId;
    }

    /**
     * 设置ability名称
     *
     * @param abilityName ability name
     */
    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    /**
     * 设置卡片的信息
     *
     * @param actionFlag actionFlag
     */
    public void setActionFlag(String actionFlag) {
        this.actionFlag = actionFlag;
    }

    /**
     * 设置应用类型
     *
     * @param appType app type
     */
    public void setAppType(String appType) {
        // Replaces the default "1". Passing null leaves no app type.
        this.appType = appType;
    }

    /**
     * 设置启动的业务方包名
     *
     * @param businessPkgName business pkg name
     */
    public void setBusinessPkgName(String businessPkgName) {
        this.businessPkgName = businessPkgName;
    }

    /**
     * 设置模块名
     *
     * @param moduleName module name
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * 设置应用包名
     *
     * @param packageName package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置个性化推荐开关状态
     *
     * @param personalizedRecommendSwitch personalized recommend switch
     */
    public void setPersonalizedRecommendSwitch(String personalizedRecommendSwitch) {
        this.personalizedRecommendSwitch = personalizedRecommendSwitch;
    }

    /**
     * 设置隐私保护升级开关状态
     *
     * @param privacyImproveSwitch privacy improve switch
     */
    public void setPrivacyImproveSwitch(String privacyImproveSwitch) {
        this.privacyImproveSwitch = privacyImproveSwitch;
    }

    /**
     * 设置session信息
     *
     * @param sessionId session信息
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
