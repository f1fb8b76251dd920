/*
 * Ties exposure cards and download observers to a fragment's lifecycle. addCard keeps each card
 * and observer and starts the card's tracking. onHidden ends running exposures, and onVisible
 * rechecks the cards and notifies the observers. onFragmentDestroy stops all tracking and releases
 * the download manager.
 */
package com.huawei.hitouch.ppsdownload.appdownload.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.log.Logger
import com.huawei.common.lifecycle.FragmentLifecycleObserver
import com.huawei.hitouch.ppsdownload.appdownload.agd.AgdDownloadManager
import com.huawei.hitouch.ppsdownload.appdownload.agd.AgdObserver

class LifeCycleLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), FragmentLifecycleObserver {
    companion object {
        private const val TAG = "LifeCycleLinearLayout"
    }

    /**
     * Sets drop duplicates, so adding the same card and observer twice notifies each only once.
     * Entries are never removed.
     */
    private val exposeCards = mutableSetOf<AgdExposeCardView>()
    private val observers = mutableSetOf<AgdObserver>()
    var agdDownloadManager: AgdDownloadManager? = null

    init {
        tag = "fragmentObserverView"
    }

    fun addCard(cardView: AgdExposeCardView, observer: AgdObserver) {
        exposeCards.add(cardView)
        observers.add(observer)
        cardView.startExposureTracking()
    }

    override fun onFragmentDestroy() {
        Logger.info(TAG, "onFragmentDestroy")
        exposeCards.forEach { it.stopExposureTracking() }
        agdDownloadManager?.release()
    }

    override fun onHidden() {
        Logger.info(TAG, "onHidden")
        exposeCards.forEach { it.checkExposure(false) }
    }

    override fun onVisible() {
        Logger.info(TAG, "onVisible")
        exposeCards.forEach { it.checkExposure() }
        observers.forEach { it.onVisible() }
    }
}
