/*
 * Checks whether touch exploration is on and, only then, has the screen reader speak a text by
 * sending an announcement event. announceText relies on isTouchExplorationOn to decide whether to
 * announce anything, and logs each request either way.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import app.log.Logger

object AccessibilityUtil {
    @JvmStatic
    fun isTouchExplorationOn(context: Context?): Boolean {
        // A null context counts as touch exploration being off.
        if (context == null) {
            return false
        }
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE)
        // Returns false when the system service is not an AccessibilityManager.
        return if (manager is AccessibilityManager) {
            manager.isTouchExplorationEnabled
        } else false
    }

    @JvmStatic
    fun announceText(context: Context?, text: String) {
        val isTouchExploreEnabled = AccessibilityUtil.isTouchExplorationOn(context)
        Logger.logInfo(TAG, "accessibility enabled:$isTouchExploreEnabled sound text:$text")
        // Nothing is sent when touch exploration is off or the text is empty.
        if (isTouchExploreEnabled && !TextUtils.isEmpty(text)) {
            // The context is non-null here, because isTouchExplorationOn returns false for null.
            val accessibilityManager: AccessibilityManager =
                context?.applicationContext?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            if (accessibilityManager.isEnabled) {
                Logger.logInfo(TAG, "soundforselectitem manager.isEnabled:" + accessibilityManager.isEnabled)
                // Class and package name on the event identify where the announcement came from.
                val announcementEvent =
                    AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                announcementEvent.className = context?.javaClass?.name
                announcementEvent.packageName = context?.applicationContext?.packageName
                announcementEvent.text.add(text)
                accessibilityManager.sendAccessibilityEvent(announcementEvent)
            }
        }
    }

    private val TAG = AccessibilityUtil::class.java.simpleName
}
