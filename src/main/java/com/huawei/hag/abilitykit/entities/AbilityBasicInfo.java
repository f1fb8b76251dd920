/*
 * Carries everything known about one recommended ability card as plain fields: display text and
 * identifiers, recommendation and trace ids, monitoring links, the nested FaCardInfo, and details
 * of the chosen form such as id, name, dimension and snapshot. Because it extends
 * ExposeReportItem, each instance also carries its own exposure start time and accumulated visible
 * area, so the card data and its running exposure figures travel together. Every setter stores its
 * argument as given and every getter returns the stored value; nothing is validated, derived or
 * copied.
 */
package com.huawei.hag.abilitykit.entities;

import java.util.List;

/**
 * 定义请求和返回格式及格式说明，详见<af>开发指南</af>文档
 */
public class AbilityBasicInfo extends ExposeReportItem {
    /**
     * Held as one raw String; this class does not parse it.
     */
    private String abilityProperties;
    /**
     * 业务包名
     */
    private String bundleName;
    /**
     * 业务名称
     */
    private String serviceName;
    private String abilityName;
    private String abilityBrief;
    private String abilityId;
    private String logoUrl;
    private String moduleName;
    private String intentCategoryId;
    /**
     * Kept as a String, not a number; nothing here parses it.
     */
    private String expiresTimeSecond;
    private String abilityLabel;
    private String contentIds;
    private String displayVersionCode;
    /**
     * Reached through getFaCardInfo and setFaCardInfo, not accessors named after this field; null
     * until set.
     */
    private FaCardInfo contentCardInfo;
    private String intentSn;
    /**
     * recId and requestRecId are separate fields with separate setters; FavoriteAbility has fields
     * of the same names.
     */
    private String recId;
    private String requestRecId;
    /**
     * Read and written through getContentDisplayForm and setContentDisplayForm, whose names differ
     * from this field's.
     */
    private String contentDisplayType;

    // =======================================下面是从表单获取的信息
    private long formId = -1;
    private String formName;
    /**
     * Starts at -1, as formId does above, so both read -1 rather than 0 until the form details are
     * set; setFormType accepts any int.
     */
    private int formType = -1;
    /**
     * Form的维度
     */
    private String formDimension;
    /**
     * Stored as an unparsed String.
     */
    private String faParams;
    private String formDescription;
    /**
     * 快照地址
     */
    private String snapshotUrl;

    /**
     * 是否支持添加到桌面
     */
    private int supportAddDesktop;

    /**
     * 模块是否被使用
     */
    private boolean isModuleUsed;

    /**
     * 应用名称、显示名称
     */
    private String appName;

    /**
     * 操作类型
     */
    private String operType;
    /**
     * 应用类型
     */
    private String appType;

    /**
     * Shares its name with BusinessInfo's promotionTraceId field; this class does not write into a
     * BusinessInfo.
     */
    private String promotionTraceId;
    /**
     * Stored as a plain String like exposureMonitorLink; this class does not open or report either
     * link.
     */
    private String clickMonitorLink;
    /**
     * 是否为默认展示的表单样式
     */
    private boolean isDefaultDisplayForm;

    /**
     * 查询表单接口请求参数
     */
    private String formIntentInfo;

    /**
     * 卡片在列表中的位置
     */
    private String positionX;
    /**
     * Both positions are Strings, so any numeric use needs parsing; they start null.
     */
    private String positionY;

    /**
     * 此项目标识该卡片是否是推荐结果的最后一个卡片 是：true，否：false
     */
    private boolean isLastCard;

    private String directServiceShortcutId;

    /**
     * A/B test策略id
     */
    private String ABTestStrategyId;

    private String uid;

    private String useMode;

    /**
     * 曝光埋点链接
     */
    private String exposureMonitorLink;
    /**
     * Stored and returned as the same reference; null until setResourceId is called.
     */
    private ResourceId resourceId;
    /**
     * 是否为主表单维度
     */
    private boolean isMainFormDimension;

    /**
     * A package name kept alongside directServiceDeepLink; the two are set independently and
     * nothing checks that they agree.
     */
    private String deepLinkPackageName;
    /**
     * 直达服务深链跳转信息
     */
    private String directServiceDeepLink;

    /**
     * The list reference passed to setSources is kept as is, so later changes to that list show
     * through getSources.
     */
    private List<String> sources;

    private String traceId;

    private String sessionId;

    /**
     * The field begins with capitals, so this getter and setABTestStrategyId keep the name
     * ABTestStrategyId rather than a camel-case form.
     */
    public String getABTestStrategyId() {
        return ABTestStrategyId;
    }

    public String getAbilityBrief() {
        return abilityBrief;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityLabel() {
        return abilityLabel;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getAbilityProperties() {
        return abilityProperties;
    }

    /**
     * 返回数据信息
     *
     * @return 应用名称
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 返回数据信息
     *
     * @return 应用类型
     */
    public String getAppType() {
        return appType;
    }

    public String getBundleName() {
        return bundleName;
    }

    /**
     * 返回获取当前的模块点击埋点链接链接
     *
     * @return 当前的模块点击埋点链接链接
     */
    public String getClickMonitorLink() {
        return clickMonitorLink;
    }

    /**
     * Returns contentDisplayType; the accessor pair uses the word Form where the field uses Type.
     */
    public String getContentDisplayForm() {
        return contentDisplayType;
    }

    public String getContentIds() {
        return contentIds;
    }

    public String getDeepLinkPackageName() {
        return deepLinkPackageName;
    }

    public String getDirectServiceDeepLink() {
        return directServiceDeepLink;
    }

    public String getDirectServiceShortcutId() {
        return directServiceShortcutId;
    }

    public String getDisplayVersionCode() {
        return displayVersionCode;
    }

    public String getExpiresTimeSecond() {
        return expiresTimeSecond;
    }

    /**
     * 返回获取当前的模块曝光埋点链接
     *
     * @return 当前的模块曝光埋点链接
     */
    public String getExposureMonitorLink() {
        // Returns null until set; this class never fills it from clickMonitorLink or any other
        // field.
        return exposureMonitorLink;
    }

    /**
     * Returns contentCardInfo, which stays null until setFaCardInfo is called, so a chained call
     * such as getFaCardInfo().getAbilityForms() throws NullPointerException before then.
     */
    public FaCardInfo getFaCardInfo() {
        return contentCardInfo;
    }

    public String getFaParams() {
        return faParams;
    }

    /**
     * 获取Form的描述信息，描述信息可帮助用户快速了解Form的作用。
     *
     * @return Form的描述信息
     */
    public String getFormDescription() {
        return formDescription;
    }

    /**
     * 获取Form的维度
     *
     * @return Form的维度
     */
    public String getFormDimension() {
        return formDimension;
    }

    /**
     * Returns -1 until setFormId is called, because of the field initializer.
     */
    public long getFormId() {
        return formId;
    }

    /**
     * A String here, while FaCardInfo holds a JsonObject under the same name; this class does not
     * convert one into the other.
     */
    public String getFormIntentInfo() {
        return formIntentInfo;
    }

    /**
     * 获取Form的名称
     *
     * @return 服务卡片的名称
     */
    public String getFormName() {
        return formName;
    }

    /**
     * Returns -1 until setFormType is called.
     */
    public int getFormType() {
        return formType;
    }

    public String getIntentCategoryId() {
        return intentCategoryId;
    }

    public String getIntentSn() {
        return intentSn;
    }

    /**
     * 用于判定该能力信息是否为默认表单样式
     */
    public boolean getIsDefaultDisplayForm() {
        // Boolean flags here use the getIs prefix, except isLastCard, which uses is alone.
        return isDefaultDisplayForm;
    }

    /**
     * 是否为主表单维度
     *
     * @return 主表单维度
     */
    public boolean getIsMainFormDimension() {
        return isMainFormDimension;
    }

    /**
     * 模块是否被使用
     *
     * @return 模块是否被使用
     */
    public boolean getIsModuleUsed() {
        return isModuleUsed;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getOperType() {
        return operType;
    }

    public String getPositionX() {
        return positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public String getPromotionTraceId() {
        return promotionTraceId;
    }

    public String getRecId() {
        return recId;
    }

    public String getRequestRecId() {
        return requestRecId;
    }

    public ResourceId getResourceId() {
        return resourceId;
    }

    /**
     * FaCardInfo also has a serviceName and a moduleName; those are separate fields and nothing
     * keeps them equal to these.
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * 获取sessionId
     *
     * @return session信息
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取卡片截图
     *
     * @return 快照地址
     */
    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    /**
     * Returns the same list object that was set, or null; it is not copied.
     */
    public List<String> getSources() {
        return sources;
    }

    /**
     * 是否支持添加到桌面
     *
     * @return 桌面支持情况
     */
    public int getSupportAddDesktop() {
        // An int, 0 until set; setSupportAddDesktop accepts any value without a range check.
        return supportAddDesktop;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUid() {
        return uid;
    }

    public String getUseMode() {
        return useMode;
    }


    /**
     * Paired with setLastCard rather than setIsLastCard, unlike the other boolean flags here.
     */
    public boolean isLastCard() {
        return isLastCard;
    }

    public void setABTestStrategyId(String ABTestStrategyId) {
        this.ABTestStrategyId = ABTestStrategyId;
    }

    public void setAbilityBrief(String abilityBrief) {
        this.abilityBrief = abilityBrief;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityLabel(String abilityLabel) {
        this.abilityLabel = abilityLabel;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAbilityProperties(String abilityProperties) {
        this.abilityProperties = abilityProperties;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setClickMonitorLink(String clickMonitorLink) {
        this.clickMonitorLink = clickMonitorLink;
    }

    /**
     * Writes contentDisplayType despite the Form in its name.
     */
    public void setContentDisplayForm(String contentDisplayType) {
        this.contentDisplayType = contentDisplayType;
    }

    public void setContentIds(String contentIds) {
        this.contentIds = contentIds;
    }

    public void setDeepLinkPackageName(String deepLinkPackageName) {
        this.deepLinkPackageName = deepLinkPackageName;
    }

    public void setDirectServiceDeepLink(String directServiceDeepLink) {
        this.directServiceDeepLink = directServiceDeepLink;
    }

    public void setDirectServiceShortcutId(String directServiceShortcutId) {
        this.directServiceShortcutId = directServiceShortcutId;
    }

    public void setDisplayVersionCode(String displayVersionCode) {
        this.displayVersionCode = displayVersionCode;
    }

    public void setExpiresTimeSecond(String expiresTimeSecond) {
        this.expiresTimeSecond = expiresTimeSecond;
    }

    public void setExposureMonitorLink(String exposureMonitorLink) {
        this.exposureMonitorLink = exposureMonitorLink;
    }

    /**
     * Stores the reference as given; null clears the nested card info.
     */
    public void setFaCardInfo(FaCardInfo contentCardInfo) {
        this.contentCardInfo = contentCardInfo;
    }

    public void setFaParams(String faParams) {
        this.faParams = faParams;
    }

    public void setFormDescription(String formDescription) {
        this.formDescription = formDescription;
    }

    public void setFormDimension(String formDimension) {
        this.formDimension = formDimension;
    }

    /**
     * Accepts any long, including -1 again, which makes the value read the same as never having
     * been set.
     */
    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setFormIntentInfo(String formIntentInfo) {
        this.formIntentInfo = formIntentInfo;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public void setIntentCategoryId(String intentCategoryId) {
        this.intentCategoryId = intentCategoryId;
    }

    public void setIntentSn(String intentSn) {
        this.intentSn = intentSn;
    }

    public void setIsDefaultDisplayForm(boolean isDefaultDisplayForm) {
        this.isDefaultDisplayForm = isDefaultDisplayForm;
    }

    public void setIsMainFormDimension(boolean isMainFormDimension) {
        this.isMainFormDimension = isMainFormDimension;
    }

    public void setIsModuleUsed(boolean isModuleUsed) {
        this.isModuleUsed = isModuleUsed;
    }

    /**
     * Sets isLastCard; the parameter is named lastCard, so the assignment needs no this prefix.
     */
    public void setLastCard(boolean lastCard) {
        isLastCard = lastCard;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    public void setPromotionTraceId(String promotionTraceId) {
        this.promotionTraceId = promotionTraceId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setRequestRecId(String requestRecId) {
        this.requestRecId = requestRecId;
    }

    public void setResourceId(ResourceId resourceId) {
        this.resourceId = resourceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    /**
     * Keeps the caller's list object; passing null makes getSources return null.
     */
    public void setSources(List<String> sources) {
        this.sources = sources;
    }

    public void setSupportAddDesktop(int supportAddDesktop) {
        this.supportAddDesktop = supportAddDesktop;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Stores useMode as given; like every setter here it performs no check.
     */
    public void setUseMode(String useMode) {
        this.useMode = useMode;
    }
}
