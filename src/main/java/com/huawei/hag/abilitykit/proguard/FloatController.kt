package com.huawei.hag.abilitykit.proguard

import android.app.Service
import android.content.Context

/**
 * Handles a tap on the floating bubble: the click handler runs, the bubble goes away, and the
 * service that showed it ends.
 */
class FloatController(private val context: Context, private val config: BubbleConfig) {
    private var view: FloatView? = null

    fun bindView(view: FloatView) {
        this.view = view
    }

    fun onBubbleClick() {
        view?.performClickAction()
        view?.hide()
        (context as? Service)?.apply {
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }
}
