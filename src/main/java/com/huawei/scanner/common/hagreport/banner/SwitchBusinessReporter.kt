/*
 * Picks a reporter by action type and returns its result unchanged. "EXPOSURE" goes to
 * showingReporter and "USE" goes to clickingReporter. Any other value reaches a private fallback
 * that only logs and returns null. Matching is exact and case-sensitive, so "use" falls through to
 * the fallback.
 */
package com.huawei.scanner.common.hagreport.banner

import android.content.Context
import app.log.Logger

class SwitchBusinessReporter(private val clickingReporter: BusinessReporter,
                             private val showingReporter: BusinessReporter) : BusinessReporter {
  companion object {
    private const val TAG = "SwitchBusinessReporter"
  }
  override suspend
      fun report(context: Context, actionType: String, data: BannerReportData): Int? {
    Logger.info(TAG, "report, actionType=${actionType}")
    return when(actionType) {
      "EXPOSURE" -> showingReporter.report(context, actionType, data)
      "USE" -> clickingReporter.report(context, actionType, data)
      else -> EmptyBusinessReporter().report(context, actionType, data)
    }
  }

  /**
   * A new instance is created for each unmatched call, and its null result marks the type as
   * unsupported.
   */
  private class EmptyBusinessReporter : BusinessReporter {
    override suspend
        fun report(context: Context, actionType: String, data: BannerReportData): Int? {
      Logger.info(TAG, "report, actionType=${actionType} not supported")
      return null
    }

  }

  data class AdvertiseEvent(
    val content: String, // 广告内容
    val position: Int, // 广告位
    val actionType: String, // 类型
  )
}
