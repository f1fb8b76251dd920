/*
 * Sends translation usage events to the reporting utility, and only on e-ink products. Each report
 * method builds a JSON object holding the current session ID from TraceManager and some fields,
 * then sends it under a fixed numeric event ID. The mutable fields from, type and startTime are
 * shared state that the calling screen fills in. The methods include from and type as they stand
 * when called, so the caller must set them before reporting.
 */
package com.huawei.ixbeto.texttranslate.eink

import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.TraceManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent

/**
 * TranslateReporter, 废墨屏翻译
 */
public class EinkTranslateReporter : KoinComponent {
  /**
   * Epoch milliseconds, 0 until a caller stores a time. This class never reads it; the fragment
   * writes it on resume and subtracts it on pause.
   */
  public var startTime: Long = 0

  /**
   * Goes as is into the start, result, language switch, enter and residence events. Until a caller
   * sets it, the empty default is what gets sent.
   */
  public var from: String = ""

  /**
   * Only the start and result events carry this value.
   */
  public var type: String = ""

  /**
   * Evaluated once, on the first report call, and then cached. Every report method sends nothing
   * when it is false.
   */
  public val isEinkProduct: Boolean by lazy { ProductUtils.isEinkProduct() }

  /**
   * 开始翻译数据上报
   *
   * @param originalLanguage String
   * @param targetLanguage String
   */
  public fun reportTranslateStart(originalLanguage: String, targetLanguage: String) {
    if (isEinkProduct) {
      val params: JSONObject = JSONObject()
      params.put("sessionID", TraceManager.getSessionId())
      params.put("original_language", originalLanguage)
      params.put("target_language", targetLanguage)
      params.put("from", from)
      params.put("type", type)
      BasicReporterUtil.report(BaseAppUtil.getContext(), 5005, params)
    }
  }

  /**
   * 翻译文本数据上报
   *
   * @param content String
   */
  public fun reportContent(content: String) {
    // This event carries only the session ID and the text, with no from or type.
    if (isEinkProduct) {
      val params: JSONObject = JSONObject()
      params.put("sessionID", TraceManager.getSessionId())
      params.put("content", content)
      BasicReporterUtil.report(BaseAppUtil.getContext(), 5002, params)
    }
  }

  /**
   * 翻译结果数据上报
   *
   * @param originalLanguage String
   * @param targetLanguage String
   * @param result String
   * @param reason String
   * @param loadingTime String
   */
  public fun reportTranslateResult(
      originalLanguage: String,
      targetLanguage: String,
      result: String,
      reason: String,
      loadingTime: String
  ) {
    if (isEinkProduct) {
      val params: JSONObject = JSONObject()
      params.put("sessionID", TraceManager.getSessionId())
      params.put("original_language", originalLanguage)
      params.put("target_language", targetLanguage)
      params.put("from", from)
      params.put("type", type)
      params.put("result", result)
      params.put("reason", reason)
      // loadingTime is passed through as text, so its unit and format are set by the caller.
      params.put("loadingtime", loadingTime)
      BasicReporterUtil.report(BaseAppUtil.getContext(), 5003, params)
    }
  }

  /**
   * 切换语言数据上报
   *
   * @param originalLanguage String
   * @param targetLanguage String
   * @param switchWay String
   */
  public fun reportSwitchLanguage(originalLanguage: String, targetLanguage: String, switchWay: String) {
    // The switch is reported only when switchWay is non-empty and is not "switch". switchWay only
    // gates the report and is never put into the params.
    if (isEinkProduct && !TextUtils.isEmpty(switchWay) && switchWay != "switch") {
      val params: JSONObject = JSONObject()
      params.put("sessionID", TraceManager.getSessionId())
      params.put("original_language", originalLanguage)
      params.put("target_language", targetLanguage)
      params.put("from", from)
      BasicReporterUtil.report(BaseAppUtil.getContext(), 5004, params)
    }
  }

  /**
   * 页面创建数据上报
   */
  public fun reportEnter() {
    if (isEinkProduct) {
      val params: JSONObject = JSONObject()
      params.put("sessionID", TraceManager.getSessionId())
      params.put("from", from)
      BasicReporterUtil.report(BaseAppUtil.getContext(), 5001, params)
    }
  }

  /**
   * 停留时间上报
   *
   * @param residenceTime String
   */
  public fun reportResidenceTime(residenceTime: String) {
    if (isEinkProduct) {
      val params: JSONObject = JSONObject()
      params.put("sessionID", TraceManager.getSessionId())
      params.put("residencetime", residenceTime)
      params.put("from", from)
      BasicReporterUtil.report(BaseAppUtil.getContext(), 5006, params)
    }
  }

  /**
   * 会话结束上报
   */
  public fun reportSessionEnd() {
    if (isEinkProduct) {
      // Unlike the other events, this one is sent without a params object, so no session ID is
      // attached here.
      BasicReporterUtil.report(BaseAppUtil.getContext(), 5009)
    }
  }
}
