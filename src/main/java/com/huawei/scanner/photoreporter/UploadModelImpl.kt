/*
 * Keeps one mutable FeedbackInfo for function-abnormal reports and one for suggestions. The
 * setters write into them: problem type and time go only to the function-abnormal record, while
 * the trigger package goes to both. The getters stamp the feedback type and return the held
 * instance itself, so later setter calls change records that were already returned.
 */
package com.huawei.scanner.photoreporter

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.photoreporter.bean.FeedbackInfo
import java.util.Locale

class UploadModelImpl: UploadModel {
  /**
   * The prefix is formatted with empty content, so desc carries the prefix before any description
   * is entered.
   */
  private val functionAbnormalInfo = FeedbackInfo.createEmpty().apply {
    desc = String.format(java.util.Locale.ROOT,
        BaseAppUtil.getContext().resources.getString(R.string.feedback_upload_prefix),
        "")
  }
  private val suggestionInfo = FeedbackInfo.createEmpty()

  override fun setProblemType(problemType: String) {
    functionAbnormalInfo.problemType = problemType
  }
  override fun setSelectTime(time: Long) {
    functionAbnormalInfo.time = time
  }
  override fun setFunctionAbnormalDescription(content: String) {
    // The raw text stays in descriptionForShow for display, while desc gets the text inserted into
    // the feedback_upload_prefix string.
    functionAbnormalInfo.descriptionForShow = content
    functionAbnormalInfo.desc = String.format(Locale.ROOT,
        BaseAppUtil.getContext().getString(R.string.feedback_upload_prefix),
        content)

  }
  override fun setSuggestionDescription(content: String) {
    suggestionInfo.descriptionForShow = content
    // Suggestions use the text unchanged for both fields.
    suggestionInfo.desc = content
  }

  override fun setTriggerPackageName(packageName: String) {
    functionAbnormalInfo.triggerPackage = packageName
    suggestionInfo.triggerPackage = packageName
  }

  override fun getFunctionAbnormalData(): FeedbackInfo {
    functionAbnormalInfo.feedbackType = FeedBackType.FUNCTION_ABNORMAL
    return functionAbnormalInfo
  }

  override fun getSuggestionData(): FeedbackInfo {
    suggestionInfo.feedbackType = FeedBackType.SUGGESTION
    return suggestionInfo
  }

}
