/*
 * Pairs an optional delete-user-info payload with device name, EMUI, ROM and app version strings,
 * each read from OsInfoUtil at construction unless passed in.
 */
package com.huawei.ixbeto.casedeviceprojection.beans

import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

data class SkillDispatchDeleteUserInfoBean(
    var skillDispatchDeleteUserInfo: SkillDispatchDeleteUserInfoX? = null,
    val deviceName: String = OsInfoUtil.getDeviceName(),
    val emuiVer: String = OsInfoUtil.getEmuiVersion(),
    val romVer: String = OsInfoUtil.getRomVersion(),
    val appVer: String = OsInfoUtil.getAppVersionName()
)
