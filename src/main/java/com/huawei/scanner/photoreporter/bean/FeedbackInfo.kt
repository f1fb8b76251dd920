/*
 * Holds one feedback record that Gson serializes. The @Transient display text is left out, and
 * toString omits both it and triggerPackage.
 */
package com.huawei.scanner.photoreporter.bean

import com.google.gson.annotations.SerializedName
import com.huawei.scanner.photoreporter.FeedBackType

data class FeedbackInfo(@SerializedName("feedbackType")var feedbackType: FeedBackType,
                        @SerializedName("desc")var desc: String,
                        @SerializedName("problemType")var problemType: String,
                        @SerializedName("time")var time: Long,
                        @SerializedName("triggerPackage")var triggerPackage: String,
                        @Transient var descriptionForShow: String) {

  companion object {
     fun createEmpty(): FeedbackInfo {
      // The empty record defaults to FUNCTION_ABNORMAL, with zero time and empty strings.
      return FeedbackInfo(FeedBackType.FUNCTION_ABNORMAL, "", "", 0L, "", "")
    }
  }

  override fun toString(): String {
    return "feedbacktype:$feedbackType, desc:$desc, problemtype:$problemType, time:$time"
  }

  /**
   * Clears the suggestion-irrelevant fields in place and returns this same object.
   */
  fun filterContent(): FeedbackInfo{
    if (feedbackType == FeedBackType.SUGGESTION) {
      problemType = ""
      time = 0
    }
    return this
  }
}
