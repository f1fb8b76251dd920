/*
 * Holds three mutable nullable strings, udid, uuid and switch, all null by default.
 */
package com.huawei.ixbeto.casedeviceprojection.beans

data class SkillDispatchDeleteUserInfoX(
    var udid: String? = null,
    var uuid: String? = null,
    var switch: String? = null
)
