package com.huawei.hag.abilitykit.proguard

import app.log.Logger
import com.google.gson.Gson
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.photoreporter.FeedbackReporter

/**
 * The feedback screen's analytics events, under the ids and flags of [FeedbackReporter]: entering,
 * submitting, leaving without a submit, and the upload's outcome.
 */
class FeedbackController {
    private var isTimeSelected = false
    private var isSubmitted = false

    fun reportEnter(entrance: String) {
        report(FeedbackReporter.PROBLEM_SUGGESTION_ENTER, mapOf("entrance" to entrance))
    }

    fun reportTimeSelectorClick() {
        isTimeSelected = true
    }

    fun reportComplaintClick() {
        Logger.info(TAG, "complaint page chosen")
    }

    fun reportSubmit(content: FeedbackContent, isImageUploaded: Boolean) {
        isSubmitted = true
        report(FeedbackReporter.PROBLEM_SUGGESTION_SUBMIT, mapOf(
            "question_happentime" to flag(isTimeSelected && content.time != 0L),
            "uploadImageState" to flag(isImageUploaded)))
    }

    /**
     * Leaving after a submit is not reported.
     */
    fun reportExit(content: FeedbackContent) {
        if (isSubmitted) {
            return
        }
        report(FeedbackReporter.PROBLEM_SUGGESTION_BACK_PRESSED, mapOf(
            "question_description" to flag(content.description.isNotEmpty()),
            "question_type" to flag(content.problemType.isNotEmpty()),
            "question_happentime" to flag(isTimeSelected)))
    }

    fun reportUploadResult(result: String) {
        report(FeedbackReporter.PROBLEM_SUGGESTION_SUBMIT_RESULT, mapOf("toast" to result))
    }

    private fun flag(isSet: Boolean) = if (isSet) FeedbackReporter.FLAG_SELECTED else FeedbackReporter.FLAG_UNSELECTED

    private fun report(id: Int, data: Map<String, String>) {
        BasicReporterUtil.report(BaseAppUtil.getContext(), id, Gson().toJson(data))
    }

    companion object {
        private const val TAG = "FeedbackController"
    }
}
