package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.log.Logger
import com.huawei.ixbeto.translatemodule.view.FullTranslateViewImplFetcher
import com.huawei.scanner.basicmodule.util.language.LanguageManager
import com.huawei.scanner.translateview.view.TranslateView as TranslateContentView

/**
 * The full-screen translation's screen (ixbeto_translate_result_activity_layout): the screen picture
 * and the rendered translation in the translate view (TranslateContentView, a tap switches them), the
 * languages in the action bar, the loading, the translated text, and retry after a failure. The
 * scroll translation (isScrollTranslate) shows its pages the same way.
 */
class TranslateViewImpl(private val activity: Activity, private val isScrollTranslate: Boolean) : TranslateView {
    private var presenter: TranslatePresenter? = null
    private var contentView: TranslateContentView? = null
    private var loadingView: ProgressBar? = null
    private var resultText: TextView? = null
    private var retryView: TextView? = null
    private var guideTips: TextView? = null
    private var isCompareMode = false
    private var isLoadingStopped = false
    private var toast: Toast? = null

    override fun setPresenter(presenter: TranslatePresenter) {
        this.presenter = presenter
    }

    override fun setCompareMode(compareMode: Boolean) {
        isCompareMode = compareMode
    }

    override fun setAnimationEnabled(enabled: Boolean) {
        // Nothing on this screen animates.
    }

    override fun initView() {
        Logger.info(TAG, "initView scroll: $isScrollTranslate compare: $isCompareMode")
        val contentLayout = activity.findViewById<FrameLayout>(R.id.translate_content_layout)
        if (contentView == null) {
            contentView = FullTranslateViewImplFetcher.getTranslateView(contentLayout)
        }
        loadingView = activity.findViewById(R.id.translate_loading)
        resultText = activity.findViewById(R.id.translate_result_text)
        retryView = activity.findViewById<TextView>(R.id.translate_retry).apply {
            setOnClickListener { presenter?.retry() }
        }
        guideTips = activity.findViewById(R.id.translate_guide_tips)
        activity.findViewById<View>(R.id.translate_back).setOnClickListener { presenter?.back() }
        val languages = presenter?.let {
            activity.getString(LanguageManager.convertLanguageToSourceId(it.getSourceLanguageIndex(), false)) + " > " +
                    activity.getString(LanguageManager.convertLanguageToSourceId(it.getTargetLanguageIndex(), true))
        }
        activity.findViewById<TextView>(R.id.translate_language_text).text = languages ?: ""
    }

    override fun setSourceBitmap(bitmap: Bitmap?) {
        contentView?.setOriginBitmap(bitmap)
        contentView?.show()
    }

    override fun isLoading(): Boolean = !isLoadingStopped && loadingView?.visibility == View.VISIBLE

    override fun setLoadingStopped(stopped: Boolean) {
        isLoadingStopped = stopped
    }

    override fun setLoadingVisibility(visibility: Int) {
        loadingView?.visibility = visibility
    }

    override fun setProcessing(processing: Boolean) {
        // Nothing on this screen reads the processing state.
    }

    override fun showRenderBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            contentView?.setTranslateBitmap(bitmap)
        }
    }

    override fun setTranslatedContent(content: String) {
        activity.runOnUiThread {
            resultText?.text = content
        }
    }

    override fun updateResultState(state: Int) {
        Logger.info(TAG, "updateResultState: $state")
        resultText?.visibility = if (state == RESULT_SHOWN) View.VISIBLE else View.GONE
        retryView?.visibility = if (state == RESULT_FAILED) View.VISIBLE else View.GONE
    }

    override fun showToast(resId: Int) {
        toast?.cancel()
        toast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT).apply { show() }
    }

    override fun showSaveAndShareGuide() {
        guideTips?.visibility = View.VISIBLE
    }

    override fun dismissPopupWindow() {
        // This screen opens no popup window: its languages stand in the action bar.
    }

    override fun dismissGuideTips() {
        guideTips?.visibility = View.GONE
    }

    override fun onResume() {
        contentView?.resetTranslateScaleState()
    }

    override fun reset() {
        contentView?.resetTranslateView()
        resultText?.text = ""
        updateResultState(RESULT_EMPTY)
    }

    companion object {
        private const val TAG = "TranslateViewImpl"
        private const val RESULT_FAILED = -1
        private const val RESULT_EMPTY = 0
        private const val RESULT_SHOWN = 1
    }
}
