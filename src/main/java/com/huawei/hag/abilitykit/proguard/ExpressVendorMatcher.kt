package com.huawei.hag.abilitykit.proguard

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Tells the express company of a tracking number by the number rules of each company code in the
 * asset regex_rules.json (the rules that the chip handler uses to find tracking numbers).
 */
class ExpressVendorMatcher {
    /** The code of the first company whose rules match [trackingNo] whole; "" when none does. */
    fun matchVendor(trackingNo: String): String {
        val rules = JsonAssetLoader.loadJsonObject(BaseAppUtil.getContext(), RULES_FILE) ?: return ""
        return COMPANY_CODES.firstOrNull { code ->
            rules.get(code)?.takeIf { it.isJsonArray }?.asJsonArray?.any { Regex(it.asString).matches(trackingNo) } == true
        } ?: ""
    }

    private companion object {
        const val RULES_FILE = "regex_rules.json"
        val COMPANY_CODES = listOf("EMS", "JDKD", "STO", "ZTO", "DEPPON", "YUNDA", "ZJS", "YTO", "JTSD", "SF")
    }
}
