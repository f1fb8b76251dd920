/*
 * Base cloud response whose resCode 10002 marks an expired token; null never matches.
 */
package com.huawei.ixbeto.hitouchcommon.common.bean

const val RES_CODE_TOKEN_EXPIRED = 10002

open class CommonCloudResult(){
    var resCode:Int?  = null

    fun isTokenExpired():Boolean{
        return resCode == RES_CODE_TOKEN_EXPIRED
    }
}
