/*
 * Builds analytics events for the feedback screen: entering, submitting, leaving without
 * submitting, and the result toast. Each one is sent through BasicReporterUtil.report with an
 * event id and a JSON payload. Two flags carry state between calls: setTimeSelected marks that a
 * time was picked, and reportSubmit sets a flag that makes any later reportBack on the same
 * instance return without reporting. Neither flag is ever reset.
 */
package com.huawei.scanner.photoreporter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.photoreporter.bean.FeedbackInfo

class FeedbackReporter {

    /**
     * Set only by setTimeSelected. It affects payloads only when the feedback type is
     * FUNCTION_ABNORMAL.
     */
    private var isTimeSelected = false
    /**
     * Set by reportSubmit and checked by reportBack.
     */
    private var isContentSubmitted = false

    companion object {
        const val ACTIVITY_ENTRANCE_DEFAULT = "1" // 应用内入口
        const val ACTIVITY_ENTRANCE_SCREENSHOT = "3" // 截屏继续提问入口

        const val ACTIVITY_ENTRANCE_GALLERY = "2" // 相册选中图片入口

        const val PROBLEM_SUGGESTION_ENTER = 3030 // 进入问题建议反馈界面的埋点id
        const val PROBLEM_SUGGESTION_SUBMIT = 3031 // 提交问题建议反馈的埋点id
        const val PROBLEM_SUGGESTION_BACK_PRESSED = 3032 // 返回键或点击返回图标点击事件的埋点id
        const val PROBLEM_SUGGESTION_SUBMIT_RESULT = 3033 // Toast提示的埋点id

        const val FLAG_SELECTED = "1" // 已选择时间或者已上传图片（需要选择时间/上传一张图片）
        const val FLAG_UNSELECTED = "0" // 尚未选择时间或者未上传图片
        const val FLAG_NOT_INVOLVED = "2" // 不涉及该项

        const val FLAG_UPLOAD_SUCCESS = "success"
        const val FLAG_UPLOAD_FAIL = "fail"
        const val FLAG_NET_FAIL = "network"
    }

    /**
     * 是否选择时间
     */
    fun setTimeSelected() {
        isTimeSelected = true
    }

    /**
     * 问题建议反馈界面进入界面埋点信息
     */
    fun reportEnterProblemAndSuggestion(entrance: String) {
        // The payload is a one-key map, for example {"entrance":"1"} for the in-app entrance.
        BasicReporterUtil.report(BaseAppUtil.getContext(), PROBLEM_SUGGESTION_ENTER, toJson(
            mapOf("entrance" to entrance)))
    }

    /**
     * 提交按钮点击埋点信息
     */
    fun reportSubmit(data: FeedbackInfo, isImageUploaded: Boolean) {
        // Set before reporting, so a back press after submission is not reported.
        isContentSubmitted = true
        val description =
            if (data.feedbackType == FeedBackType.FUNCTION_ABNORMAL) ("dysfunction") else ("suggestions")
        // A suggestion always reports "0" for the time, even after setTimeSelected.
        val time =
            if (data.feedbackType == FeedBackType.FUNCTION_ABNORMAL && isTimeSelected) FLAG_SELECTED else FLAG_UNSELECTED
        val isImageUpload = if (isImageUploaded) FLAG_SELECTED else FLAG_UNSELECTED
        val submitData = SubmitData(
            description,
            time,
            isImageUpload
        )
        // For example, an abnormal report with a time selected and an image sends
        // {"feedback_type":"dysfunction","question_happentime":"1","uploadImageState":"1"}.
        BasicReporterUtil.report(
            BaseAppUtil.getContext(),
            PROBLEM_SUGGESTION_SUBMIT,
            Gson().toJson(submitData)
        )
    }

    /**
     * 返回键或者左上角返回控件点击事件
     */
    fun reportBack(data: FeedbackInfo) {
        if (isContentSubmitted) {
            return
        }
        val description =
            if (data.feedbackType == FeedBackType.FUNCTION_ABNORMAL) ("dysfunction") else ("suggestions")
        val questionDescription =
            if (data.descriptionForShow.isNotEmpty()) FLAG_SELECTED else FLAG_UNSELECTED
        // A suggestion yields "2" (not involved). Otherwise the value is "1" if problemType is
        // non-empty, else "0".
        val questionType =
            if (data.feedbackType == FeedBackType.SUGGESTION) FLAG_NOT_INVOLVED else if (data.problemType.isNotEmpty()) FLAG_SELECTED else FLAG_UNSELECTED
        val time =
            if (data.feedbackType == FeedBackType.FUNCTION_ABNORMAL && isTimeSelected) FLAG_SELECTED else FLAG_UNSELECTED
        // For example, leaving a suggestion with some text gives feedback_type "suggestions",
        // question_description "1", question_type "2", question_happentime "0".
        val onBackPressData =
            OnBackPressData(description, questionDescription, questionType, time)
        BasicReporterUtil.report(
            BaseAppUtil.getContext(),
            PROBLEM_SUGGESTION_BACK_PRESSED,
            Gson().toJson(onBackPressData)
        )
    }

    /**
     * Toast提示上报埋点信息
     */
    fun reportResult(result: String) {
        val data = ToastContentData(result)
        BasicReporterUtil.report(
            BaseAppUtil.getContext(),
            PROBLEM_SUGGESTION_SUBMIT_RESULT,
            Gson().toJson(data)
        )
    }

    /**
     * Serializes any map with a default Gson instance. It is used only for the entrance event.
     */
    private fun <K, V> toJson(map: Map<K, V>): String {
        return GsonBuilder().create().toJson(map)
    }

    /**
     * The JSON keys come from the SerializedName annotations, not the property names.
     */
    private data class SubmitData(
        @SerializedName("feedback_type")
        val feedBackType: String,
        @SerializedName("question_happentime")
        val happenTime: String,
        @SerializedName("uploadImageState")
        val uploadImageState: String,
    )

    private data class OnBackPressData(
        @SerializedName("feedback_type")
        val feedbackTYpe: String,
        @SerializedName("question_description")
        val description: String,
        @SerializedName("question_type")
        val problemType: String,
        @SerializedName("question_happentime")
        val happenTime: String,
    )

    private data class ToastContentData(
        @SerializedName("toast")
        val toastContent: String,
    )
}
