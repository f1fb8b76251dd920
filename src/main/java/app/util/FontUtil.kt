/*
 * Reads the system font scale from the configuration that ActivityManagerEx returns, and logs it.
 */
package app.util

import android.content.res.Configuration
import android.os.RemoteException
import app.log.Logger
import com.huawei.android.app.ActivityManagerEx

object FontUtil {
    @JvmStatic
    fun getFontScale(): Float {
        // -1 is returned when the RemoteException path is taken, so callers can tell a failed read
        // apart.
        var fontScale = -1f
        val config = Configuration()
        try {
            // updateFrom copies the fetched values into the blank Configuration.
            config.updateFrom(ActivityManagerEx.getConfiguration())
            fontScale = config.fontScale
            Logger.logInfo(TAG, "fontScale is $fontScale")
        } catch (error: RemoteException) {
            Logger.error(TAG, "remoteException " + error.message)
        }
        return fontScale
    }

    private val TAG = "TextUtil"
}
