package com.huawei.hag.abilitykit.proguard

import com.huawei.hms.network.httpclient.RequestBody
import com.huawei.hms.network.httpclient.Submit
import com.huawei.ixbeto.casedeviceprojection.beans.DeleteUserInfoResultBean
import com.huawei.hms.network.restclient.anno.Body
import com.huawei.hms.network.restclient.anno.HeaderMap
import com.huawei.hms.network.restclient.anno.POST

/**
 * The HiVision request that deletes the user's skill dispatch data.
 */
interface DeleteUserInfoApi {
    @POST("hivision/api/ixbeToDataDelete")
    fun deleteUserInfo(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Submit<DeleteUserInfoResultBean>
}
