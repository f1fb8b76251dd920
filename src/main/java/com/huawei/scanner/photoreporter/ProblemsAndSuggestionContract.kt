/*
 * Declares the contract between the feedback screen and its presenter. The view exposes its
 * context and source type and gets commands for upload states, switching between the feedback and
 * function-abnormal pages, the description badge, input hints and submit button state. The
 * presenter tracks the current page, holds feedback records for each type and hands the view
 * callback functions for its inputs.
 */
package com.huawei.scanner.photoreporter

import android.content.Context
import com.huawei.scanner.photoreporter.bean.FeedbackInfo

interface ProblemsAndSuggestionContract {
  interface View {
    val context: Context
    val sourceType: String?

    fun showUploadingView()
    fun showUploadSuccess()
    fun showUploadFail()
    fun showNetworkError()
    fun showUploadFinished()
    fun showFeedBackPage()
    fun showFunctionAbnormalPage()
    fun showDescriptionLabelBadge()
    fun hideDescriptionLabelBadge()
    fun setUserInputPanelHintLimit()
    fun setUserInputPanelHintNoLimit()
    fun setShownProblemHappenTime(contentDescription: String)
    fun setDescription(newDescription: String)
    fun setShownProblemType(contentDescription: String)
    fun setSubmitButtonStatus(isEnable: Boolean)
  }

  interface Presenter {
    val currentPage: FeedBackType

    val uploadData: FeedbackInfo
    val functionAbnormalData: FeedbackInfo
    val suggestionData: FeedbackInfo
    fun updateBitmapAllowUploadStatus(isAllowed: Boolean)
    fun clearUploadBitmap()
    fun updateTriggerPackageName(triggerPackageName: String)
    fun setContent(feedBackType: FeedBackType)
    fun upload()
    fun updateSelectTime(time: Long)
    fun updateProblemType(problemType: String)
    /**
     * The type argument picks which of the two per-type descriptions the text is stored for.
     */
    fun setCachedDescription(type: FeedBackType, description: String)
    fun updateFeedbackType(feedBackType: FeedBackType)
    fun cancelUpload()
    fun switchToFunctionAbnormalPage()
    fun switchToFeedbackPage()
    fun initTimeSelectorContent(context: Context)
    fun getUserInputPanelContentChangeCallback() : (String) -> Unit
    /**
     * The (Long) -> Unit shape matches the function that TimeSelectDialog.popUp passes the chosen
     * time to.
     */
    fun getOnTimeSelectorContentChangeCallback() : (Long) -> Unit
    fun getOnProblemTypeSelectorContentChangeCallback() : (String) -> Unit
  }
}
