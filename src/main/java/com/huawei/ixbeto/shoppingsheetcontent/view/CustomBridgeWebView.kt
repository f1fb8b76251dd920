/*
 * A BridgeWebView that logs each finger lift and turns down focus requests while telling callers
 * they succeeded.
 */
package com.huawei.ixbeto.shoppingsheetcontent.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import app.log.Logger
import com.github.lzyzsd.jsbridge.BridgeWebView

class CustomBridgeWebView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BridgeWebView(context, attrs, defStyleAttr) {
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_UP is logged, so there is one line per gesture; every event still goes on to
        // the base class unchanged.
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            Logger.logInfo("CustomBridgeWebView", "onTouchEvent $event")
        }
        return super.onTouchEvent(event)
    }

    // 不主动抢占焦点
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        Logger.logInfo("CustomBridgeWebView", "requestFocus")
        // Returning true without calling super leaves focus where it was but reports the request
        // as granted.
        return true
    }
}
