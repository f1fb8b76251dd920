/*
 * Room table row for one feature, with name as its primary key. Defaults here give available ""
 * and time -1, while FeatureConverter fills in "false" and the current time.
 */
package com.huawei.scanner.shoppingapppreferencemodule.featureconfig.bean

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.util.ArrayList

/**
 * 特性配置项实体类
 *
 */
@Entity
@TypeConverters
data class FeatureEntity (
    // 名称:该功能的英文标识
    @PrimaryKey val name: String = "",
    // 开关，取值范围true/false 否则默认为false
    val available: String = "",
    // 黑名单标签列表
    val blackLabelList: List<Int> = ArrayList(),
    // 使用该功能的apk包名列表
    val availablePkgList: List<String> = ArrayList(),
    // 规则名白名单列表
    val availableRuleList: List<String> = ArrayList(),
    // 适用的手机设备型号
    val availableDeviceNameList: List<String> = ArrayList(),
    // 适用的ROM版本号
    val availableRomVerList: List<String> = ArrayList(),
    // 更新时间
    val time: Long = -1L
) {
    @Ignore
    constructor() : this("")
}
