package d.d.k.privacy.launch

import android.content.Context
import android.content.Intent

/**
 * 统一处理同意后的回调
 *
 */
fun interface IntentLauncher {
    /**
     * Because this is a fun interface, a lambda can serve as the launcher.
     */
    fun launch(activity: Context, intent: Intent)
}
