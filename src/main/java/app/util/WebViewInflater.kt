/*
 * Inflates a layout for a fragment with no parent view, expects a LinearLayout root, and returns
 * null after logging if inflation throws InflateException.
 */
package app.util

import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import app.log.Logger

@Suppress("TooGenericExceptionCaught")
fun Fragment.inflateLayout(inflater: LayoutInflater, layoutId: Int): View? {
    var view: LinearLayout? = null
    try {
        view = inflater.inflate(layoutId, null) as LinearLayout
    } catch (e: InflateException) {
        Logger.error(tag, "inflate webview error " + e.message)
    }
    return view
}
