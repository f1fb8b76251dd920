/*
 * Ties a version string and a dependent type to the list of DimensionInfo entries that give the
 * content capacity limits for each dimension. The list is kept by reference and is null until set;
 * TemplateFormInfo holds a list of these.
 */
package com.huawei.hag.abilitykit.templateconvert.entities;

import java.util.List;

/**
 * 版本信息
 */

public class VersionInfo {
    /**
     * 依赖类型
     */
    private String dependentType;

    /**
     * 尺寸信息列表
     */
    private List<DimensionInfo> dimensionInfos;

    /**
     * 版本号
     */
    private String version;

    public String getDependentType() {
        return dependentType;
    }

    public List<DimensionInfo> getDimensionInfos() {
        return dimensionInfos;
    }

    public String getVersion() {
        return version;
    }

    public void setDependentType(String dependentType) {
        this.dependentType = dependentType;
    }

    public void setDimensionInfos(List<DimensionInfo> dimensionInfos) {
        this.dimensionInfos = dimensionInfos;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
