package com.huawei.hag.abilitykit.proguard

import com.google.gson.Gson
import com.huawei.hms.network.base.common.MediaType
import com.huawei.hms.network.base.common.RequestBodyProviders
import com.huawei.ixbeto.casedeviceprojection.beans.DeleteUserInfoResultBean
import com.huawei.ixbeto.casedeviceprojection.beans.SkillDispatchDeleteUserInfoBean
import com.huawei.ixbeto.casedeviceprojection.beans.SkillDispatchDeleteUserInfoX
import com.huawei.ixbeto.datacloud.DeleteUserInfoRequestWrapper
import com.huawei.ixbeto.hitouchcommon.common.util.ReaderCallback
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

/**
 * Asks the cloud to delete the skill dispatch data of one device uuid; [category] names the switches
 * whose data goes.
 */
object SkillDispatchDelete {
    fun delete(callback: ReaderCallback<DeleteUserInfoResultBean>, category: String, uuid: String) {
        val bean = SkillDispatchDeleteUserInfoBean(
            SkillDispatchDeleteUserInfoX(OsInfoUtil.getUdid(), uuid, category)
        )
        val body = RequestBodyProviders.create(
            MediaType.parse("application/json; charset=utf-8"), Gson().toJson(bean)
        )
        DeleteUserInfoRequestWrapper().requestCloudDeleteUserInfo(body, callback)
    }
}
