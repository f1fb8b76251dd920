/*
 * Shows and hides a progress layout found inside the anchor view, serving as the loading indicator
 * for LoadingView callers. The layout is looked up once, lazily, so with a null anchor or no
 * matching child both calls do nothing.
 */
package com.huawei.ixbeto.translatemodule.fullscreentranslate

import android.view.View
import android.widget.RelativeLayout
import com.huawei.hag.abilitykit.proguard.LoadingView
import app.log.Logger
import com.huawei.ixbeto.translatemodule.R

/**
 * Loading View.
 */
class FullScreenTranslateMaskView(val anchorView: View?) : LoadingView {
    private val progressBar: RelativeLayout? by lazy {
        anchorView?.findViewById(R.id.progress_translate)
    }

    override fun showLoading() {
        Logger.info(TAG, "showLoading")
        // Brought to front before it becomes visible so the spinner draws above sibling views in
        // the same parent.
        progressBar?.bringToFront()
        progressBar?.visibility = (View.VISIBLE)
    }

    override fun hideLoading() {
        Logger.info(TAG, "hideLoading")
        progressBar?.visibility = (View.GONE)
    }

    companion object {
        private const val TAG = "ImageTranslateView"
    }
}
