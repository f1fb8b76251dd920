/*
 * A linear layout that consumes the back key when it is released and passes it to an optional
 * listener, while every other key event goes through normal dispatch.
 */
package com.huawei.ixbeto.musicrecognition.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.LinearLayout
import app.log.Logger

/**
 * Intercept the event key.
 */
class MusicRecognitionFloatingEventView(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    var onEventListener: OnEventListener? = null
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        Logger.info(
            "FloatingLayout",
            "dispatchKeyEvent ${event?.keyCode}, ${event?.action}"
        )
        if (event != null && event.keyCode
            == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        ) {
            // The event is consumed even when no listener is set.
            onEventListener?.onBack()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    interface OnEventListener {
        fun onBack()
    }
}
