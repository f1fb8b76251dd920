/*
 * Reports the latency of the level-one classification as a JSON object holding the fixed category
 * and the caller's time string, sent under event id LATENCY_LEVEL_ONE_CLASSIFICATION.
 */
package com.huawei.scanner.cvclassify.reporter

import android.content.Context

import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil

import org.json.JSONObject
import org.koin.core.component.KoinComponent

/**
 * 一级分类的上报类
 */
class CvClassifyReporter : KoinComponent {

    /**
     * 一级分类耗时属性
     */
    fun reportCvClassifyTime(baseContext: Context, time: String) {
        val mapValue = JSONObject()
        mapValue.apply {
            put("category", CATEGORY)
            // The time is put in as the given string, unparsed, so its format is left to the
            // caller.
            put("time", time)
        }
        BasicReporterUtil.report(baseContext, LATENCY_LEVEL_ONE_CLASSIFICATION, mapValue)
    }

    companion object {
        const val LATENCY_LEVEL_ONE_CLASSIFICATION = 3100
        const val CATEGORY = "一级分类"
    }
}
