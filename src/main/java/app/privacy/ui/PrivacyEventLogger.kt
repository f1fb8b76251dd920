/*
 * Declares event reporting for privacy pages: toggling, parameters, lifecycle hooks and duration
 * or timing records.
 */
package app.privacy.ui

import android.content.Intent
import org.json.JSONException

/**
 * 隐私事件记录器接口
 */
interface PrivacyEventLogger {
    fun setEnabled(enabled: Boolean)
    @Throws(JSONException::class)
    fun reportJson()
    fun putParam(key: String, value: String)
    fun setVisible(visible: Boolean)
    fun logEvent(event: String)
    fun removeParam(param: String)
    fun launchIntent(intent: Intent)
    fun onStart()
    fun onStop()
    fun onResume()
    fun logDuration(duration: Long, isEnabled: Boolean)
    fun logTiming(timing: Long, isCompleted: Boolean, isTrackable: Boolean)
}
