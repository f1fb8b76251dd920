/*
 * Builds and sends a card-click report. The caller supplies source, style, position and card type,
 * while the recognition mode, result name and category are read from shared reporter state. That
 * state must already hold the current recognition result when reportJumpEvent runs.
 */
package com.huawei.scanner.hwclassify.util

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.util.report.ReporterCacheData
import org.json.JSONObject

object ObjectJumpReporter {

    /**
     *
     * [source:物品来源]、
     * [name:物品名称]、
     * [category:物品类别]、
     * [mode:识别路径]、
     * [style:点击卡片样式]、
     * [position:点击了结果中的第几个位置]
     * [cardType:卡片类型]
     *
     * @param source        物品来源
     * @param style         点击卡片样式
     * @param position      位置
     * @param cardType      卡片类型
     */
    @JvmStatic
    fun reportJumpEvent(source: String, style: String, position: Int, cardType: String) {
        val context = BaseAppUtil.getContext()
        val jsonObject = JSONObject()
        jsonObject.put("mode", BasicReporterUtil.getRecognitionMode())
        jsonObject.put("source", source)
        jsonObject.put("name", ReporterCacheData.normalResultName)
        // If category is null, Kotlin's toString sends the text "null" rather than dropping the
        // key.
        jsonObject.put("category", ReporterCacheData.category.toString())
        jsonObject.put("style", style)
        // Position is put as text, so 3 is sent as "3".
        jsonObject.put("position", position.toString())
        jsonObject.put("cardType", cardType)
        // The whole payload goes out under the HIAI_CLICK_CARD event, with the application context
        // from BaseAppUtil.
        BasicReporterUtil.reportCommon(context, ConstantValue.HIAI_CLICK_CARD, jsonObject)
    }
}
