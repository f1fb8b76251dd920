/*
 * Keeps the two feedback forms ("suggestion" and "function abnormal") in an injected UploadModel,
 * shows their contents on the view, decides whether the submit button is enabled, and uploads the
 * active form. The private field currentPage chooses which form is edited, checked and uploaded,
 * so it must be set through updateFeedbackType before the input callbacks or upload are used. Each
 * input callback writes into the model and then recomputes the submit state. An upload is launched
 * on the UI scope, checks the network, serializes the form with Gson, cancels any earlier upload
 * job, runs the request on the work scope and turns the awaited result into a success or failure
 * view.
 */
package com.huawei.scanner.photoreporter

import android.content.Context
import android.text.format.DateUtils
import com.google.gson.GsonBuilder
import app.log.Logger as Logger
import com.huawei.ixbeto.hitouchcommon.common.bean.ServerResult
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.photoreporter.bean.FeedbackInfo
import com.huawei.scanner.photoreporter.bean.UploadBitmap
import com.huawei.scanner.photoreporter.server.FeedbackApiWrapper
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

/**
 * 具体的数据处理逻辑
 */
class ProblemAndSuggestionPresenter(private val view: ProblemsAndSuggestionContract.View) :
    ProblemsAndSuggestionContract.Presenter, KoinComponent {
    /**
     * 全局协程作用域，用于上传
     */
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    /**
     * Runs the network request so the UI coroutine only suspends while waiting for its result.
     */
    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Work"))

    private val dataModel: UploadModel by inject()

    private val uploadBitmap: UploadBitmap by inject()

    /**
     * Starts on the function-abnormal form until updateFeedbackType changes it.
     */
    private var currentPage = FeedBackType.FUNCTION_ABNORMAL

    companion object {
        private const val TAG = "ProblemAndSuggestionPresenter"

        /**
         * Minimum description length for the suggestion form only; the function-abnormal form uses
         * 0, so its length check always passes.
         */
        private const val TEXT_LENGTH_LIMITATION = 10

        /**
         * Compared as an exact string with ServerResult.ret; any other value counts as a failed
         * upload.
         */
        const val SERVER_CODE_SUCCESS = "200"
    }

    /**
     * 用于缓存上一次的上传协程状态
     */
    private var cachedUploadJob: Job? = null

    /**
     * 更新当前所处的界面
     */
    override fun updateFeedbackType(feedbackType: FeedBackType) {
        currentPage = feedbackType
    }

    override fun updateProblemType(problemType: String) {
        dataModel.problemType = problemType
    }

    override fun updateSelectTime(time: Long) {
        dataModel.selectTime = time
    }

    override fun updateTriggerPackageName(packageName: String) {
        dataModel.triggerPackageName = packageName
    }

    /**
     * Routes by currentPage, so typed text goes to whichever form currentPage names at that
     * moment.
     */
    private fun updateDescription(newDescription: String) {
        when (currentPage) {
            FeedBackType.SUGGESTION -> {
                dataModel.suggestionDescription = newDescription
            }
            FeedBackType.FUNCTION_ABNORMAL -> {
                dataModel.functionAbnormalDescription = newDescription
            }
        }
    }

    /**
     * Content is chosen by the type argument, but isUploadEnable reads currentPage, so the button
     * state follows currentPage.
     */
    override fun setContent(type: FeedBackType) {
        when (type) {
            FeedBackType.SUGGESTION -> {
                // 投诉与建议
                view.setDescription(dataModel.suggestionData.descriptionForShow)
                view.setSubmitButtonStatus(isUploadEnable())
                view.showDescriptionLabelBadge()
                view.setUserInputPanelHintLimit()
            }
            FeedBackType.FUNCTION_ABNORMAL -> {
                // 功能异常
                view.setShownProblemType(dataModel.functionAbnormalData.problemType)
                // Date plus time of day without the year, the same flags used wherever the happen
                // time is shown.
                val timeStr =
                    DateUtils.formatDateTime(
                        view.getContext(),
                        dataModel.functionAbnormalData.time,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_TIME
                    )
                view.setDescription(dataModel.functionAbnormalData.descriptionForShow)
                view.setShownProblemHappenTime(timeStr)
                view.setSubmitButtonStatus(isUploadEnable())
                view.hideDescriptionLabelBadge()
                view.setUserInputPanelHintNoLimit()
            }
        }
    }

    /**
     * 切换到反馈界面
     */
    override fun switchToFeedbackPage() {
        view.showFeedBackPage()
    }

    /**
     * 切换到功能异常界面
     */
    override fun switchToFunctionAbnormalPage() {
        view.showFunctionAbnormalPage()
    }

    override fun upload() {
        // 采用协程，在这里处理上传
        uiScope.launch {
            view.showUploadingView()
            // The uploading view is already showing, so on no network it is replaced by the
            // network error and nothing is sent.
            if (!NetworkUtil.isNetworkConnected()) {
                Logger.info(TAG, "network is not valid stop process!")
                view.showNetworkError()
                return@launch
            }
            Logger.debug(TAG, "start upload")
            // Resolved from Koin on first use inside the coroutine, not when the presenter is
            // built.
            val feedbackApiWrapper: FeedbackApiWrapper by inject()
            // 上传内容为历史数据，直接取出
            val rawData = when (currentPage) {
                FeedBackType.SUGGESTION -> {
                    dataModel.suggestionData
                }
                FeedBackType.FUNCTION_ABNORMAL -> {
                    // Function-abnormal data gets its problemType prefixed with the screen source
                    // type before it is serialized.
                    addSourceTypeToProblemType(dataModel.functionAbnormalData)
                }
            }
            // HTML escaping is turned off so characters such as < > & in user text stay literal in
            // the JSON.
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val saveInfo = gson.toJson(rawData.filterContent())
            // 关闭上一次的任务
            cachedUploadJob?.cancel()
            // 在工作协程作用域中执行上传
            val uploadJob = workScope.async {
                // Both forms are sent with the same "suggestion" argument; the form's own content
                // is what differs.
                return@async feedbackApiWrapper.getUploadResult(saveInfo, "suggestion")
            }
            // Kept so cancelUpload, or the next upload call, can cancel this request.
            cachedUploadJob = uploadJob
            // 主动暂停获取返回信息，此时会挂起当前协程
            var result: ServerResult? = null
            try {
                // If the job was cancelled, await throws CancellationException, result stays null
                // and the failure view is shown.
                result = uploadJob.await()
            } catch (e: CancellationException) {
                // 协程被取消后会抛出异常，此处仅记录日志
                Logger.info(TAG, "CancellationException rasied")
            }
            if (result != null) {
                val ret = result.ret
                Logger.debug(TAG, "ret is: ${result.ret}")
                // A non-null result only succeeds when ret equals "200".
                if (ret == SERVER_CODE_SUCCESS) {
                    view.showUploadSuccess()
                } else {
                    view.showUploadFail()
                }
            } else {
                Logger.debug(TAG, "result is null, might be overtime")
                view.showUploadFail()
            }
        }
    }

    /**
     * 获取问题类型需要的参数的类型
     */
    private fun addSourceTypeToProblemType(content: FeedbackInfo): FeedbackInfo {
        // Only these four source types change problemType; any other value returns the content
        // untouched.
        val sourceType = view.getSourceType()
        if (sourceType == "SCREENSHOT" ||
            sourceType == "PHOTO" ||
            sourceType == "SCREENSHOT_MOSAIC" ||
            sourceType == "SCREENSHOT_TEXT"
        ) {
            val currentProblem = content.problemType
            // Text and mosaic screenshots are labelled plain "SCREENSHOT"; for example
            // "SCREENSHOT_TEXT" with problem "X" is formatted with "SCREENSHOT" and "X", while
            // "PHOTO" keeps "PHOTO".
            val sourceTypeShow = if (sourceType == "SCREENSHOT_TEXT" ||
                sourceType == "SCREENSHOT_MOSAIC"
            ) {
                "SCREENSHOT"
            } else {
                sourceType
            }
            // The splitter string resource is the format pattern, taking the source label first
            // and the old problem type second; Locale.ROOT keeps the result independent of the
            // device locale.
            content.problemType = String.format(
                Locale.ROOT,
                BaseAppUtil.getContext().getString(R.string.feedback_problem_type_splitter),
                sourceTypeShow,
                currentProblem
            )
        }
        return content
    }

    /**
     * 停止上传
     */
    override fun cancelUpload() {
        // Does nothing if no upload has started; otherwise the pending await in upload throws and
        // the failure view follows.
        cachedUploadJob?.cancel()
    }

    override fun updateBitmapAllowUploadStatus(allowUpload: Boolean) {
        // Bitmap upload is only allowed on the function-abnormal page, whatever the caller passes.
        uploadBitmap.allowedUpload = allowUpload && currentPage == FeedBackType.FUNCTION_ABNORMAL
    }

    override fun clearUploadBitmap() {
        uploadBitmap.resultPicture = null
        uploadBitmap.originalPicture = null
    }

    /**
     * 更新历史描述
     */
    override fun setCachedDescription(feedbackType: FeedBackType, content: String) {
        // Any type other than SUGGESTION is stored as the function-abnormal description.
        if (feedbackType == FeedBackType.SUGGESTION) {
            dataModel.suggestionDescription = content
        } else {
            dataModel.functionAbnormalDescription = content
        }
    }

    /**
     * 获取当前所处的界面
     */
    override fun getCurrentPage(): FeedBackType {
        return currentPage
    }

    /**
     * 获取功能异常的历史上传内容
     */
    override fun getFunctionAbnormalData(): FeedbackInfo {
        return dataModel.functionAbnormalData
    }

    /**
     * 获取投诉与建议的历史上传内容
     */
    override fun getSuggestionData(): FeedbackInfo {
        return dataModel.suggestionData
    }

    /**
     * Suggestion is enabled when its description has at least 10 characters, so 9 gives false and
     * 10 gives true; function abnormal is enabled when its problemType is not blank, whatever the
     * description length.
     */
    internal fun isUploadEnable(): Boolean {
        val uploadDescription = when (currentPage) {
            FeedBackType.FUNCTION_ABNORMAL -> {
                dataModel.functionAbnormalData
            }
            FeedBackType.SUGGESTION -> {
                dataModel.suggestionData
            }
        }
        val inputLimitLength = when (currentPage) {
            FeedBackType.FUNCTION_ABNORMAL -> {
                0
            }
            FeedBackType.SUGGESTION -> {
                TEXT_LENGTH_LIMITATION
            }
        }
        return when {
            uploadDescription.descriptionForShow.length < inputLimitLength -> false
            currentPage == FeedBackType.FUNCTION_ABNORMAL -> {
                dataModel.functionAbnormalData.problemType.isNotBlank()
            }
            else -> {
                true
            }
        }
    }

    /**
     * 获取上传的数据
     */
    override fun getUploadData(): FeedbackInfo {
        return when (currentPage) {
            FeedBackType.FUNCTION_ABNORMAL -> {
                // 功能异常界面
                dataModel.functionAbnormalData
            }
            FeedBackType.SUGGESTION -> {
                // 投诉与建议界面
                dataModel.suggestionData
            }
        }
    }

    /**
     * 初始化时间选择器内容
     */
    override fun initTimeSelectorContent(context: Context) {
        val functionAbnormalData = dataModel.functionAbnormalData
        val happeningTimeStr: String
        // 只有之前没有传入，即首次加载时，才显示当前系统时间，否则显示传入的时间
        if (functionAbnormalData.time == 0L) {
            val currentTime = System.currentTimeMillis()
            happeningTimeStr =
                DateUtils.formatDateTime(
                    context,
                    currentTime,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_TIME
                )
            dataModel.selectTime = currentTime
        } else {
            happeningTimeStr =
                DateUtils.formatDateTime(
                    context,
                    functionAbnormalData.time,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_TIME
                )
        }
        view.setShownProblemHappenTime(happeningTimeStr)
    }

    /**
     * 获取用户输入回调函数
     */
    override fun getUserInputPanelContentChangeCallback(): (String) -> Unit = this::onUserInputPanelContentChange

    /**
     * 获取问题类型回调函数
     */
    override fun getOnProblemTypeSelectorContentChangeCallback(): (String) -> Unit =
        this::onProblemTypeSelectorContentChange

    /**
     * 获取时间选择回调函数
     */
    override fun getOnTimeSelectorContentChangeCallback(): (Long) -> Unit = this::onTimeSelectorContentChange

    /**
     * Each change rewrites the active form's description and immediately recomputes the submit
     * button.
     */
    private fun onUserInputPanelContentChange(currentInputContent: String) {
        updateDescription(currentInputContent)
        view.setSubmitButtonStatus(isUploadEnable())
    }

    /**
     * The selected type is stored and shown, then the button is rechecked because
     * function-abnormal validation depends on problemType.
     */
    private fun onProblemTypeSelectorContentChange(currentInputContent: String) {
        updateProblemType(currentInputContent)
        view.setShownProblemType(currentInputContent)
        view.setSubmitButtonStatus(isUploadEnable())
    }

    /**
     * Time is not part of isUploadEnable, so only the model and the shown text change here; the
     * button is not rechecked.
     */
    private fun onTimeSelectorContentChange(currentInputContent: Long) {
        updateSelectTime(currentInputContent)
        val timeStr =
            DateUtils.formatDateTime(
                view.getContext(),
                currentInputContent,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_TIME
            )
        view.setShownProblemHappenTime(timeStr)
    }
}
