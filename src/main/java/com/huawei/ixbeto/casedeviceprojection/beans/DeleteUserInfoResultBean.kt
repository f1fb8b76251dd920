/*
 * Adds nullable ret and msg strings to CommonCloudResult; the generated equals and hashCode use
 * only these two.
 */
package com.huawei.ixbeto.casedeviceprojection.beans

import com.huawei.ixbeto.hitouchcommon.common.bean.CommonCloudResult

data class DeleteUserInfoResultBean(
    var ret: String? = null,
    var msg: String? = null
) : CommonCloudResult()
