/*
 * Runs a feedback screen that handles two kinds of feedback: suggestions and function-abnormal
 * reports. The presenter keeps the current kind in feedbackType and sends user input to the
 * matching content in the injected ProblemRepository. It then refreshes the view and turns the
 * upload button on or off from that content. On upload it checks the network and serializes the
 * current content to JSON; abnormal reports first get their problem type prefixed with the screen
 * source type. It sends the JSON on a background job and maps the server's ret to success or
 * failure on the view. Call setFeedbackType before updateViewForType, because the upload-enabled
 * check reads the stored feedbackType and not the type argument.
 */
package com.huawei.problemsandsuggestion

import android.content.Context
import android.text.format.DateUtils
import androidx.annotation.VisibleForTesting
import com.google.gson.GsonBuilder
import com.huawei.hag.abilitykit.proguard.FeedbackContent
import com.huawei.hag.abilitykit.proguard.FeedbackPictureHolder
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ProblemAndSuggestionView
import com.huawei.hag.abilitykit.proguard.ProblemRepository
import com.huawei.ixbeto.hitouchcommon.common.bean.ServerResult
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.photoreporter.server.FeedbackApiWrapper
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProblemAndSuggestionPresenter(
    private val view: ProblemAndSuggestionView,
    private val coroutineScope: CoroutineScope
) : KoinComponent {
    //region 参数
    private val problemModel: ProblemRepository by inject()
    /**
     * Holds the screenshot bitmaps; clearBitmaps empties them and setScreenshotEnabled gates them.
     */
    private val bitmapHolder: FeedbackPictureHolder by inject()
    /**
     * Starts as the abnormal kind. Most branches treat any value other than the suggestion
     * constant as abnormal, but setContentForType and updateViewForType ignore unknown values.
     */
    private var feedbackType: String = FEEDBACK_TYPE_ABNORMAL
    /**
     * Latest background upload, kept so that a new upload() call or cancelUpload can cancel it.
     */
    private var uploadJob: Job? = null

    //endregion
    //region 内容处理方法
    /**
     * 根据反馈的类别设置反馈内容
     */
    fun setFeedbackContent(feedbackType: String, content: String) {
        // Routes by the argument, not the stored feedbackType, so text can be stored for a kind
        // that is not currently shown.
        if (feedbackType == FEEDBACK_TYPE_SUGGESTION) {
            problemModel.setSuggestionInput(content)
        } else {
            problemModel.setAbnormalInput(content)
        }
    }

    /**
     * 根据反馈类别刷新界面
     */
    fun updateViewForType(type: String) {
        // The upload-enabled state computed here comes from the stored feedbackType, so it matches
        // `type` only if setFeedbackType was called with the same value.
        if (type == FEEDBACK_TYPE_SUGGESTION) {
            view.setDescription(problemModel.getSuggestionContent().getDescription())
            view.setUploadEnabled(isUploadEnable())
            view.showPlaceholder()
            view.showDescriptionView()
        } else if (type == FEEDBACK_TYPE_ABNORMAL) {
            view.onProblemTypeChanged(problemModel.getAbnormalContent().getProblemType())
            // Shows the stored abnormal time as date plus time, without the year.
            val timeDisplayed: String =
                DateUtils.formatDateTime(view.context, problemModel.getAbnormalContent().getTime(), DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE)
            view.setDescription(problemModel.getAbnormalContent().getDescription())
            view.setTime(timeDisplayed)
            view.setUploadEnabled(isUploadEnable())
            view.hidePlaceholder()
            view.hideDescriptionView()
        }
    }

    /**
     * 弹出问题选择框
     */
    fun showProblemSelector() {
        view.showComplaint()
    }

    /**
     * 弹出时间选择框
     */
    fun showTimeSelector() {
        view.showFeedbackPanel()
    }


    /**
     * 显示输入法
     */
    fun showInputPanel() {
        view.showFunctionAbnormal()
    }
    //endregion
    //region 截图处理

    /**
     * 设置是否启动截图
     */
    fun setScreenshotEnabled(enable: Boolean) {
        // Screenshots stay off for suggestions: with enable = true and feedbackType = SUGGESTION
        // the holder receives false.
        bitmapHolder.setScreenshotEnabled(enable && feedbackType == FEEDBACK_TYPE_ABNORMAL)
    }

    //endregion
    //region model方法
    /**
     * 设置反馈内容
     */
    fun setContentForType(content: String) {
        // An unknown feedbackType stores the content nowhere.
        if (feedbackType == FEEDBACK_TYPE_SUGGESTION) {
            problemModel.setSuggestionInput(content)
        } else if (feedbackType == FEEDBACK_TYPE_ABNORMAL) {
            problemModel.setAbnormalInput(content)
        }
    }

    /**
     * 设置反馈类别
     */
    fun setFeedbackType(feedbackType: String) {
        this.feedbackType = feedbackType
    }

    /**
     * 设置问题类型
     */
    fun setProblemType(problemType: String) {
        problemModel.setProblemType(problemType)
    }

    /**
     * 设置时间
     */
    fun setTime(time: Long) {
        problemModel.setTime(time)
    }


    /**
     * 设置包名
     */
    fun setPackageName(packageName: String) {
        problemModel.setPackageName(packageName)
    }
    //endregion
    //region 上传方法

    /**
     * 实现联网上传逻辑
     */
    fun upload() {
        // The view gets onUploadStart before the network check, so with no network it sees start
        // followed by onNetworkError.
        coroutineScope.launch {
            view.onUploadStart()
            if (!NetworkUtil.isNetworkConnected()) {
                Logger.warn(TAG, "network is not valid stop process!")
                view.onNetworkError()
                return@launch
            }
            Logger.info(TAG, "start upload")
            // Resolved lazily through Koin inside the coroutine, only when an upload actually
            // proceeds.
            val feedbackApiWrapper: FeedbackApiWrapper by inject()
            val model: FeedbackContent = if (feedbackType == FEEDBACK_TYPE_SUGGESTION) {
                problemModel.getSuggestionContent()
            } else {
                // For abnormal reports the problem type is prefixed with the screen source type
                // before serialization.
                formatProblemType(problemModel.getAbnormalContent())
            }
            // Without HTML escaping, characters such as <, > and & are written into the JSON as-is
            // and not as unicode escapes.
            val tempGson = GsonBuilder().disableHtmlEscaping().create()
            val gson = tempGson
            model.getDescription()
            val saveInfo = gson.toJson(model)
            // Cancels any earlier upload. The earlier upload's await then throws
            // CancellationException, so that upload reports onUploadFail.
            this@ProblemAndSuggestionPresenter.uploadJob?.cancel()
            // The network call runs on the Default dispatcher while this coroutine suspends in
            // await.
            val uploadJob = coroutineScope.async(Dispatchers.Default) {
                return@async feedbackApiWrapper.getUploadResult(saveInfo, FEEDBACK_TOPIC)
            }
            this@ProblemAndSuggestionPresenter.uploadJob = uploadJob
            // A cancelled job yields null here, and null takes the same onUploadFail path as a
            // missing server result.
            val result: ServerResult? = try {
                uploadJob.await()
            } catch (e: CancellationException) {
                Logger.warn(TAG, "CancellationException rasied")
                null
            }
            if (result != null) {
                val ret = result.ret
                Logger.info(TAG, "ret is: ${result.ret}")
                // ret is compared as the string "200"; any other value, including a null ret,
                // counts as failure.
                if (ret == SERVER_SUCCESS) {
                    view.onUploadSuccess()
                } else {
                    view.onUploadFail()
                }
            } else {
                Logger.info(TAG, "result is null, might be overtime")
                view.onUploadFail()
            }
        }
    }

    /**
     * 在用户输入和状态变化的过程中动态判断是否可以upload
     */
    @VisibleForTesting
    internal fun isUploadEnable(): Boolean {
        // Suggestions need at least 10 description characters: 9 characters gives false and 10
        // gives true. Abnormal reports have no length limit but need a non-blank problem type: an
        // empty description with problem type "X" gives true, and with "  " it gives false.
        val model = if (feedbackType == FEEDBACK_TYPE_SUGGESTION) {
            problemModel.getSuggestionContent()
        } else {
            problemModel.getAbnormalContent()
        }
        val minLimit = if (feedbackType == FEEDBACK_TYPE_SUGGESTION) {
            USER_INPUT_MIN_LIMIT
        } else {
            DEFAULT_VALUE_ZERO
        }
        if (model.getDescription().length < minLimit) {
            return false
        }
        if (feedbackType == FEEDBACK_TYPE_ABNORMAL) {
            if (problemModel.getAbnormalContent().getProblemType().isBlank()) {
                return false
            }
        }
        return true
    }

    /**
     * 特殊来源类型时，把来源类型拼接到问题类型中
     */
    private fun formatProblemType(model: FeedbackContent): FeedbackContent {
        // The source type comes from the view.
        val type = view.getScreenSourceType()
        when (type) {
            // NORMAL leaves the model unchanged, and so does any source type not listed, because
            // this `when` has no else branch.
            TYPE_NORMAL -> {
            }
            // 长截屏、马赛克截屏、文字截屏统一按截屏类型拼接
            TYPE_SCREENSHOT, TYPE_LONG_SCREENSHOT, TYPE_PHOTO, TYPE_BROWSER, TYPE_SCREENSHOT_MOSAIC, TYPE_SCREENSHOT_TEXT -> {
                val problemType = model.getProblemType()
                // Long, mosaic and text screenshots collapse to SCREENSHOT. For example,
                // SCREENSHOT_TEXT with problem type P is formatted as (SCREENSHOT, P) through the
                // splitter string resource, while PHOTO keeps PHOTO.
                val modifiedType = if (type == TYPE_LONG_SCREENSHOT || type == TYPE_SCREENSHOT_MOSAIC || type == TYPE_SCREENSHOT_TEXT) {
                    TYPE_SCREENSHOT
                } else {
                    type
                }
                val content = String.format(Locale.ROOT, BaseAppUtil.getContext().getString(R.string.feedback_problem_type_splitter), modifiedType, problemType)
                model.setProblemType(content)
            }
        }
        return model
    }

    //endregion
    //region 资源释放方法
    /**
     * 取消上传任务
     */
    fun cancelUpload() {
        Logger.warn(TAG, "cancelUpload")
        // Cancels only the async job. The launched coroutine waiting on it catches the
        // cancellation and reports onUploadFail.
        uploadJob?.cancel()
    }


    /**
     * 清除存储的bitmap
     */
    fun clearBitmaps() {
        Logger.warn(TAG, "clearUploadBitmap")
        // Both the result and original bitmaps are released, so the holder keeps no screenshot
        // after this call.
        bitmapHolder.setResultBitmap(null)
        bitmapHolder.setOriginalBitmap(null)
    }

    //endregion
    //region getter、setter方法
    /**
     * 获取当前的反馈类别
     */
    fun getFeedbackType(): String {
        return feedbackType
    }

    /**
     * 获取AbnormalContent
     */
    fun getAbnormalContent(): FeedbackContent {
        return problemModel.getAbnormalContent()
    }

    /**
     * 获取选择问题列表的回调
     *
     */
    fun getOnProblemTypeSelectorContentChangeCallback(): (String) -> Unit {
        // Returns a reference bound to this presenter, so a selector can push changes without
        // holding the presenter itself.
        return ::onProblemTypeSelectorContentChange
    }

    /**
     * 获取返回时间的回调
     */
    fun getOnTimeSelectorContentChangeCallback(): (Long) -> Unit {
        return ::onTimeSelectorContentChange
    }

    /**
     * 获取SuggestionContent
     */
    fun getSuggestionContent(): FeedbackContent {
        return problemModel.getSuggestionContent()
    }

    /**
     * 获取当前的反馈内容
     */
    fun getCurrentContent(): FeedbackContent {
        return if (feedbackType == FEEDBACK_TYPE_SUGGESTION) {
            problemModel.getSuggestionContent()
        } else {
            problemModel.getAbnormalContent()
        }
    }

    /**
     * 获取用户输入内容的回调
     */
    fun getUserInputPanelContentChangeCallback(): (String) -> Unit {
        return ::onUserInputPanelContentChange
    }

    /**
     * 初始化“问题发生的时间”的值
     *
     */
    fun initTime(context: Context) {
        val model = problemModel.getAbnormalContent()
        // A time of 0 means unset: the current time is both stored and shown, so later displays
        // and uploads use the same value.
        val dateStr = if (model.getTime() == 0L) {
            val timeZero = System.currentTimeMillis()
            val date = DateUtils.formatDateTime(context, timeZero, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE)
            problemModel.setTime(timeZero)
            date
        } else {
            DateUtils.formatDateTime(context, model.getTime(), DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE)
        }
        view.setTime(dateStr)
    }

    /**
     * 更新problemType
     */
    private fun onProblemTypeSelectorContentChange(type: String) {
        // The type is stored first so that isUploadEnable sees the new, possibly blank, problem
        // type.
        setProblemType(type)
        view.onProblemTypeChanged(type)
        view.setUploadEnabled(isUploadEnable())
    }

    /**
     * 更新时间
     *
     */
    private fun onTimeSelectorContentChange(timeStamp: Long) {
        // Time plays no part in isUploadEnable, so the upload button is not rechecked here.
        setTime(timeStamp)
        val formatTime = DateUtils.formatDateTime(view.context, timeStamp, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE)
        view.setTime(formatTime)
    }

    /**
     * 更新输入内容
     */
    private fun onUserInputPanelContentChange(userInput: String) {
        // The input is stored before the upload check so that the length test reads the new text.
        setContentForType(userInput)
        view.setUploadEnabled(isUploadEnable())
    }

    //endregion
    companion object {
        private const val TAG = "ProblemAndSuggestionPresenter"
        /**
         * Values of feedbackType; the string that setFeedbackType receives must equal one of them
         * exactly.
         */
        private const val FEEDBACK_TYPE_SUGGESTION = "SUGGESTION"
        private const val FEEDBACK_TYPE_ABNORMAL = "FUNCTION_ABNORMAL"
        private const val TYPE_NORMAL = "NORMAL"
        /**
         * Source-type values that getScreenSourceType may return. Note that the browser value is
         * lowercase.
         */
        private const val TYPE_SCREENSHOT = "SCREENSHOT"
        private const val TYPE_LONG_SCREENSHOT = "LONG_SCREEN_SHOT"
        private const val TYPE_PHOTO = "PHOTO"
        private const val TYPE_BROWSER = "browser"
        private const val TYPE_SCREENSHOT_MOSAIC = "SCREENSHOT_MOSAIC"
        private const val TYPE_SCREENSHOT_TEXT = "SCREENSHOT_TEXT"
        /**
         * Minimum description length for suggestions only; abnormal reports use
         * DEFAULT_VALUE_ZERO.
         */
        private const val USER_INPUT_MIN_LIMIT = 10
        private const val DEFAULT_VALUE_ZERO = 0
        private const val FEEDBACK_TOPIC = "suggestion"
        /**
         * Compared with ServerResult.ret as a string, not as a number.
         */
        private const val SERVER_SUCCESS = "200"
    }
}
