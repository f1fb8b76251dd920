/*
 * Builds a JSON payload for a click on a shopping result and reports it through BasicReporterUtil
 * under the SHOPPING_RESULT_CLICK scene id. Inside the "com.huawei.scanner" package the payload
 * also carries a "type" field holding the normal report mode. Elsewhere it holds only status, shop
 * and place.
 */
package com.huawei.scanner.shoppingmodule.reporter

import com.huawei.common.jumpstrategy.ShoppingJumpBigDataReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import app.log.Logger
import app.util.PackageUtil
import org.json.JSONObject

class ShoppingJumpBigDataReporterImpl : ShoppingJumpBigDataReporter {
    override fun reportShoppingJump(recordType: String, storeName: String,
                                    panelShowStatus: String, sourceType: String,
                                    packageName: String) {
        Logger.debug(TAG, "reportShoppingJump")
        // The package check decides the field set, and both branches otherwise fill status, shop
        // and place the same way.
        val extraInfo = if (PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.scanner")) {
            JSONObject().apply {
                put("type", BasicReporterUtil.getNormalReportMode())
                put("status", panelShowStatus)
                put("shop", storeName)
                // recordType must be a decimal integer string: "3" is put as the number 3, while a
                // value such as "a3" makes toInt throw NumberFormatException before anything is
                // reported.
                put("place", recordType.toInt())
            }
        } else {
            JSONObject().apply {
                put("status", panelShowStatus)
                put("shop", storeName)
                put("place", recordType.toInt())
            }
        }
        BasicReporterUtil.reportCommon(
            BaseAppUtil.getContext(),
            ConstantValue.SceneId.SHOPPING_RESULT_CLICK.id,
            extraInfo
        )
    }

    companion object {
        private const val TAG = "ShoppingJumpBigDataReporterImpl"
    }
}
