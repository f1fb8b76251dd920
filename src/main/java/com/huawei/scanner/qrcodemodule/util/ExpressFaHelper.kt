/*
 * Reports whether a parcel can open the logistics ability: true only when isChineseZone is true
 * and the first item's first cloud-logistics entry has a first estimate that lists at least one
 * express.
 */
package com.huawei.scanner.qrcodemodule.util

import app.express.ExpressPackage
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil

class ExpressFaHelper {
    internal fun isSupportJumpFa(expressInfoResponse: ExpressPackage): Boolean {
        return if (CustomConfigurationUtil.isChineseZone() && expressInfoResponse.item.isNotEmpty()) {
            expressInfoResponse.item[0].cloudLogistics.isNotEmpty()
                    && expressInfoResponse.item[0].cloudLogistics[0].estimateInfo.isNotEmpty()
                    && expressInfoResponse.item[0].cloudLogistics[0].estimateInfo[0].expresses.isNotEmpty()
        } else {
            false
        }
    }
}
