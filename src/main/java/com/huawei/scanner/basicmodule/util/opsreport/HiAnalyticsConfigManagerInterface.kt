/*
 * Contract for producing a HiAnalyticsConfig from a collection URL and an app tag.
 */
package com.huawei.scanner.basicmodule.util.opsreport

import com.huawei.hianalytics.process.HiAnalyticsConfig

interface HiAnalyticsConfigManagerInterface {
    fun getHiAnalyticsConfig(serverUrl: String, appTag: String): HiAnalyticsConfig
}
