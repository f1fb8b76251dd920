/*
 * Implements TextDetectBigDataReporter by passing each event to a separate reporting helper.
 * BasicReporterUtil receives text-setting details as a small JSON object, and BigDataReportUtil
 * receives word-segmentation strings unchanged. The injected KeyWordNluReporter receives keyword
 * lists tagged with the current source type.
 */
package com.huawei.ixbeto.reporter

import android.content.Context
import com.huawei.hag.abilitykit.proguard.AppConfig
import com.huawei.hag.abilitykit.proguard.BigDataReportUtil
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.TextDetectBigDataReporter
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData
import com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.keyword.reporter.KeyWordNluReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TextDetectBigDataReporterImpl : TextDetectBigDataReporter, KoinComponent {
    val activityInfo: AppConfig by inject()
    val reporterManager: HiAnalyticsReporterManager by inject()
    val keyWordNluReporter: KeyWordNluReporter by inject()

    override fun reportTextSetting() {
        val context: Context = BaseAppUtil.getContext()
        val appInfo = JSONObject()
        appInfo.put("mode", "ixbeto")
        appInfo.put("source_package", activityInfo.getSourcePackage())
        appInfo.put("type", IxbeToCommonReportToBigData.getTextSettingType())
        // The JSON carries a fixed "ixbeto" mode, the current source package and the text-setting
        // type, and it is sent with the application context.
        BasicReporterUtil.report(context, 3012, appInfo)
    }

    override fun reportWordSegInfo(wordSegInfo: String) {
        BigDataReportUtil.reportWordSegInfo(wordSegInfo)
    }

    fun reportKeywords(list: List<String>?) {
        // A null list is passed on as is, and the source type is read from SourceTypeUtils on each
        // call.
        keyWordNluReporter.reportKeyWords(list, SourceTypeUtils.getSourceType())
    }
}
