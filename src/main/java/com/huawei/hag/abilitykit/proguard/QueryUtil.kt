package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.textdetectmodule.R

/**
 * The logos of the express companies that the app ships, by the company's express code.
 */
object QueryUtil {
    fun getExpressMapR(): Map<String, Int> = mapOf("jd" to R.drawable.ic_logo_express_jingdong)
}
