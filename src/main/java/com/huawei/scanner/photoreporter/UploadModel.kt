/*
 * Gathers the feedback fields that users enter and returns them as FeedbackInfo records, one per
 * feedback type.
 */
package com.huawei.scanner.photoreporter

import com.huawei.scanner.photoreporter.bean.FeedbackInfo

interface UploadModel {
  fun setProblemType(problemType: String)
  fun setSelectTime(time: Long)
  fun setFunctionAbnormalDescription(content: String)
  fun setSuggestionDescription(content: String)
  fun setTriggerPackageName(packageName: String)
  fun getFunctionAbnormalData(): FeedbackInfo
  fun getSuggestionData(): FeedbackInfo
}
