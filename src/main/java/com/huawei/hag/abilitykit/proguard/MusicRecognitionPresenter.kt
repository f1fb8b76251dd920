package com.huawei.hag.abilitykit.proguard

import android.app.Service
import android.view.View
import app.log.Logger

/**
 * Shows the music recognition cards of its service in a float window over the screen and closes
 * it, with the service, on back.
 */
class MusicRecognitionPresenter(
    private val service: Service,
    private val windowController: WindowController
) {
    private var view: MusicRecognitionView? = null

    fun attachView(view: MusicRecognitionView) {
        this.view = view
    }

    fun start() {
        Logger.info(TAG, "start")
    }

    fun showResults(results: MutableList<MusicRecognitionCard>, isQuickMode: Boolean) {
        Logger.info(TAG, "showResults ${results.size}, $isQuickMode")
        if (results.isEmpty()) {
            // Nothing to show: the service has no window to keep.
            service.stopSelf()
            return
        }
        view?.let { show(it.createFaViewWithData(results, isQuickMode)) }
    }

    fun showFaViews(views: List<View>, isQuickMode: Boolean) {
        Logger.info(TAG, "showFaViews ${views.size}, $isQuickMode")
        view?.let { show(it.createFaViewWithSDKData(views, isQuickMode)) }
    }

    private fun show(content: View) {
        windowController.showWindow(content)
        // Touches outside the window go on to the screen below it.
        windowController.updateClickAbleStateToTrue()
    }

    fun updateLayout() {
        Logger.info(TAG, "updateLayout")
        view?.applyTheme()
        windowController.updateWindowWidth()
    }

    fun onBack() {
        Logger.info(TAG, "onBack")
        windowController.removeWindow()
        view?.markHidden()
        service.stopSelf()
    }

    companion object {
        private const val TAG = "MusicRecognitionPresenter"
    }
}
