package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * The full-screen translation's screen: the screen picture, the loading state and the result.
 */
interface TranslateView {
    fun setPresenter(presenter: TranslatePresenter)

    fun setCompareMode(compareMode: Boolean)

    fun setAnimationEnabled(enabled: Boolean)

    fun initView()

    fun setSourceBitmap(bitmap: Bitmap?)

    fun isLoading(): Boolean

    fun setLoadingStopped(stopped: Boolean)

    fun setLoadingVisibility(visibility: Int)

    fun setProcessing(processing: Boolean)

    fun showRenderBitmap(bitmap: Bitmap?)

    fun setTranslatedContent(content: String)

    /** -1: the translation failed, 0: it found no text, 1: it shows a result. */
    fun updateResultState(state: Int)

    fun showToast(resId: Int)

    fun showSaveAndShareGuide()

    fun dismissPopupWindow()

    fun dismissGuideTips()

    fun onResume()

    fun reset()
}
