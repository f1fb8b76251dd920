/*
 * Supports the parcel views with two stateless helpers. One opens the phone dialer with a number
 * already filled in. The other tells whether a parcel query answer holds any parcel items.
 */
package app.express

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.Logger
import app.util.ActivityLauncher
import org.koin.core.component.KoinComponent

object ExpressUtil : KoinComponent {

    fun callPhone(context: Context, phoneNumber: String) {
        Logger.logInfo("ExpressUtil", "express description's phone num is click")
        // ACTION_DIAL only fills in the dialer and does not place the call. NEW_TASK lets a
        // context that is not an activity start it.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        ActivityLauncher.startActivitySafely(context, intent)
    }

    /**
     * A null package, or one without parcel items, returns false.
     */
    fun handleResult(expressPackage: ExpressPackage?): Boolean {
        if (expressPackage != null) {
            return expressPackage.item.isNotEmpty()
        }
        return false
    }
}
