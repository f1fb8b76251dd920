package app.widget.popup

import android.content.Context
import android.content.Intent
import app.util.ActivityLauncher
import org.json.JSONException
import org.json.JSONObject

/**
 * The device's share panel: onResult opens the system share for the payload's "description" text,
 * and the callback registered after it gets that result (0 when the panel opened, else the status given).
 */
class PopupWidget(private val context: Context) {
    private var result: Triple<Int, Int, String?>? = null

    fun setOnRegisterResultCallback(callBack: (Int, Int, Any?) -> Unit) {
        result?.let { callBack(it.first, it.second, it.third) }
    }

    fun onResult(status: Int, errorCode: Int, data: String?) {
        val text = try {
            JSONObject(data ?: "").optString("description")
        } catch (e: JSONException) {
            ""
        }
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        result = if (ActivityLauncher.startActivitySafely(context, chooser)) Triple(0, 0, data) else Triple(status, errorCode, data)
    }
}
