package app.base.security.core.intent.check

import android.content.Intent
import android.os.Parcel

/**
 * Guards the screens against intents whose extras can't be read or are too large to hold.
 */
object IntentSafetyChecker {
    private const val MAX_EXTRAS_BYTES = 512 * 1024

    /**
     * True when the extras of [intent] fail to unparcel or exceed [MAX_EXTRAS_BYTES].
     */
    @JvmStatic
    fun isOomRisk(intent: Intent?): Boolean {
        val extras = intent?.extras ?: return false
        val parcel = Parcel.obtain()
        return try {
            extras.size()
            parcel.writeBundle(extras)
            parcel.dataSize() > MAX_EXTRAS_BYTES
        } catch (e: RuntimeException) {
            true
        } catch (e: OutOfMemoryError) {
            true
        } finally {
            parcel.recycle()
        }
    }
}
