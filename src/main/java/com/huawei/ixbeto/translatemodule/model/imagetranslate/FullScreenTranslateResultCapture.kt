/*
 * Gets an image translation from the cloud through the injected PictureTranslateRequestHandler and
 * turns the response into a TranslateResultImpl. A response counts as a success only when it is
 * non-null and isSuccess() is true. In that case buildSuccessResult decodes the translated photo
 * and joins the translated text of each region. Every other case goes to buildFailureResult.
 * getTranslateResult is a suspend function, so it has to be called from a coroutine.
 */
package com.huawei.ixbeto.translatemodule.model.imagetranslate

import android.graphics.Bitmap

import com.huawei.hag.abilitykit.proguard.TranslateImageResult as ImageTranslateResult
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TranslateResultCapture
import com.huawei.hag.abilitykit.proguard.TranslateResultImpl
import com.huawei.ixbeto.translatemodule.R
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.translatepicmodule.request.ImageTranslateParam
import com.huawei.scanner.translatepicmodule.request.PictureTranslateRequestHandler
import com.huawei.scanner.translatepicmodule.util.network.bean.PicTranslateResponseBean

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FullScreenTranslateResultCapture : TranslateResultCapture, KoinComponent {
  private val requestHandler: PictureTranslateRequestHandler by inject()

  public suspend override fun getTranslateResult(param: ImageTranslateParam): ImageTranslateResult {
    val tag: String = "FullScreenTranslateResultCapture"
    val originLog: StringBuilder = StringBuilder()
    // Only the language pair is logged, not the image content.
    originLog.append("getTranslateResult, origin: ").append(param.originLanguage).append(", target: ").append(param.targetLanguage)
    Logger.i(tag, originLog.toString())
    val response: PicTranslateResponseBean? = this.requestHandler.getPicTranslateResultFromCloud(param)
    val responseLog: StringBuilder = StringBuilder()
    // When the response is null, the log shows "null" as the code.
    responseLog.append("getTranslateResult, response: ").append(response?.getCode())
    Logger.i(tag, responseLog.toString())
    val result: ImageTranslateResult
    if (response != null && response.isSuccess()) {
      result = this.buildSuccessResult(response)
    } else {
      result = this.buildFailureResult(response)
    }

    return result
  }

  private fun buildSuccessResult(translateResponse: PicTranslateResponseBean): TranslateResultImpl {
    val translateResult: TranslateResultImpl = TranslateResultImpl()
    // orElse(null) turns an empty decode result into a null bitmap, which isEmptyBitmap then
    // treats as empty.
    val bitmap: Bitmap? = BitmapUtil.base64ToBitmap(translateResponse.abilityResult?.photo).orElse(null)
    val resRegions = translateResponse.abilityResult?.resRegions
    val resultText: StringBuilder = StringBuilder()
    if (resRegions != null) {
      // The region texts are joined with no separator, so "Hello" and "World" give "HelloWorld". A
      // null region or null tranContent adds nothing.
      for (region in resRegions) {
        resultText.append(region?.tranContent ?: "")
      }
    }

    translateResult.setBitmap(bitmap)
    translateResult.setText(resultText.toString())
    // The code and the bitmap are set even when the result is not marked successful below.
    translateResult.setCode(translateResponse.getCode())
    // Both parts are required. A decoded photo with blank text still gets desc "blank_text" and
    // the no-OCR tip.
    if (!BitmapUtil.isEmptyBitmap(bitmap) && !resultText.isBlank()) {
      Logger.i("FullScreenTranslateResultCapture", "request translate result succeed")
      translateResult.setSuccess(true)
    } else {
      Logger.i("FullScreenTranslateResultCapture", "bitmap: " + BitmapUtil.isEmptyBitmap(bitmap) + ", text: " + resultText.isBlank())
      translateResult.setDesc("blank_text")
      translateResult.setTip(ResourceUtil.getText(R.string.tip_no_orc_result))
    }

    return translateResult
  }

  private fun buildFailureResult(cloudResult: PicTranslateResponseBean?): TranslateResultImpl {
    Logger.i("FullScreenTranslateResultCapture", "request translate result failed")
    if (cloudResult == null) {
      Logger.i("FullScreenTranslateResultCapture", "request translate result is null")
      // A null response gives a default TranslateResultImpl, with no desc, tip or code set here.
      return TranslateResultImpl()
    } else {
      val failureResult: TranslateResultImpl = TranslateResultImpl()
      // The server's own description is kept, and the tip shown to the user is a generic
      // server-error string.
      failureResult.setDesc(cloudResult.getDesc())
      failureResult.setTip(ResourceUtil.getText(R.string.pic_translate_warning_server_response_error))
      failureResult.setCode(cloudResult.getCode())
      return failureResult
    }
  }
}
