/*
 * Turns feature objects from the interface response (FeatureConfig) and history features
 * (HistoryFeature) into FeatureEntity rows for the database. Null names become "", a null switch
 * becomes "false", and null lists become empty lists. Each entity's time is the moment of
 * conversion.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean

import java.util.ArrayList

/**
 * 用来封装特性生成对应的Bean对象或者Entity对象的方法
 *
 */
object FeatureConverter {
    // 将接口返回的特性对象转换成数据库实体对象
    fun convertBeanToEntity(featureBean: FeatureConfig): FeatureEntity {
        // If a FeatureConfig has only its name set, this gives available "false" and five empty
        // lists. Time comes from the clock, not from the response.
        return FeatureEntity(
            name = featureBean.name ?: "",
            available = featureBean.available ?: "false",
            blackLabelList = featureBean.blacklist ?: ArrayList(),
            availablePkgList = featureBean.availablePkgList ?: ArrayList(),
            availableRuleList = featureBean.availableRuleList ?: ArrayList(),
            availableDeviceNameList = featureBean.availableDeviceNameList ?: ArrayList(),
            availableRomVerList = featureBean.availableRomVerList ?: ArrayList(),
            time = System.currentTimeMillis()
        )
    }

    // 将特性的bean转换成entity
    fun convertHistoryBeanToEntity(featureBean: HistoryFeature): FeatureEntity {
        // HistoryFeature holds only a name and a switch, so every list here is empty.
        return FeatureEntity(
            name = featureBean.name ?: "",
            available = featureBean.available ?: "false",
            blackLabelList = ArrayList(),
            availablePkgList = ArrayList(),
            availableRuleList = ArrayList(),
            availableDeviceNameList = ArrayList(),
            availableRomVerList = ArrayList(),
            time = System.currentTimeMillis()
        )
    }
}
