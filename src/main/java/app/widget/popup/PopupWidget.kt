package app.widget.popup

import android.content.Context

/**
 * Popup widget whose operations are no-ops.
 */
class PopupWidget(context: Context) {

    /**
     * Both bodies are empty. The callback is never stored, so onResult calls nothing.
     */
    fun setOnRegisterResultCallback(callBack: (Int, Int, Any?) -> Unit) {
    }

    fun onResult(status: Int, errorCode: Int, data: String?) {
    }
}
