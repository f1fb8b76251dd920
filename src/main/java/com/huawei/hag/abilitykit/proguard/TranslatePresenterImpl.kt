package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.View
import app.log.Logger
import com.huawei.ixbeto.translatemodule.IxbeToTranslationActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.language.LanguageManager
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.scanner.translatepicmodule.api.PicTranslateApi
import com.huawei.scanner.translatepicmodule.interf.PicTranslateInterface
import com.huawei.scanner.translatepicmodule.util.TranslateParseHelper
import org.koin.java.KoinJavaComponent

/**
 * The full-screen translation's presenter: the languages come from the translation's stored choice
 * (LanguageManager); the view's back and retry go to the screen; a scroll screenshot is translated
 * page by page through the picture translation's cloud request.
 */
class TranslatePresenterImpl : TranslatePresenter, PicTranslateInterface.ResultCallBack {
    private val languageManager = LanguageManager()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var view: TranslateView? = null
    private var actionListener: TranslateActionListener? = null
    private var finisher: ResultReceiver? = null
    private var sourceKey = "NORMAL"
    private var picTranslateApi: PicTranslateApi? = null
    private var startTime = 0L

    @Volatile
    private var isCancelled = false

    override fun getSourceLanguageIndex(): Int = languageManager.getOriginLanguage()

    override fun getTargetLanguageIndex(): Int = languageManager.getTargetLanguage()

    override fun setSourceKey(sourceKey: String) {
        this.sourceKey = sourceKey
    }

    override fun setView(view: TranslateView) {
        this.view = view
    }

    override fun setActionListener(listener: TranslateActionListener) {
        actionListener = listener
    }

    override fun setFinisher(finisher: ResultReceiver?) {
        this.finisher = finisher
    }

    override fun translateBitmap(bitmap: Bitmap) {
        Logger.info(TAG, "translateBitmap source: $sourceKey")
        isCancelled = false
        startTime = System.currentTimeMillis()
        val api = picTranslateApi ?: PicTranslateApi(BaseAppUtil.getContext()).also { picTranslateApi = it }
        api.picTranslateContinuousProcess(IxbeToTranslationActivity.sourceLanguages[getSourceLanguageIndex()],
            IxbeToTranslationActivity.targetLanguages[getTargetLanguageIndex()], bitmap, this)
    }

    override fun resultCallback(result: String?, succeed: Boolean) {
        TranslateStatistics.getInstance().recordTranslateResult(result, startTime, true)
        val content = TranslateParseHelper.getTranslateContentInfo(result ?: "").toString()
        mainHandler.post {
            val translateView = view
            if (isCancelled || translateView == null) {
                return@post
            }
            translateView.setLoadingStopped(true)
            translateView.setLoadingVisibility(View.INVISIBLE)
            translateView.setProcessing(false)
            translateView.setTranslatedContent(content)
            translateView.showRenderBitmap(TranslateParseHelper.parseTranslateRenderBitmap(result, "render_image"))
            translateView.updateResultState(if (content.isEmpty()) (if (succeed) 0 else -1) else 1)
        }
    }

    override fun cancelTranslate() {
        isCancelled = true
        picTranslateApi?.destroy()
        picTranslateApi = null
    }

    override fun retry() {
        actionListener?.onRetryTranslate()
    }

    override fun back() {
        actionListener?.onBackClicked(false)
    }

    /**
     * The screen makes the exit report when it goes; this presenter makes none of its own.
     */
    override fun hasReportedExit(): Boolean = false

    /**
     * The full-screen translation's shortcut items close it as its back key does.
     */
    override fun dismiss() {
        actionListener?.onBackClicked(false)
    }

    override fun reportScreenSize(screenSize: String) {
        KoinJavaComponent.get<HiAnalyticsReporterManager>(HiAnalyticsReporterManager::class.java).reportEventMsg("full_screen_translate_share", mapOf("screen_size" to screenSize))
    }

    override fun release() {
        cancelTranslate()
        view = null
        actionListener = null
        finisher = null
    }

    companion object {
        private const val TAG = "TranslatePresenterImpl"
    }
}
