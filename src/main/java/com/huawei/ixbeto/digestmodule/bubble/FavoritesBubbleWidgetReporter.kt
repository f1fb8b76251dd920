package com.huawei.ixbeto.digestmodule.bubble

import app.bubble.BubbleTracker
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.DigestReporter
import com.huawei.hag.abilitykit.proguard.SyncCursorProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * 收藏悬浮窗打点
 * @property scope CoroutineScope
 */
class FavoritesBubbleWidgetReporter : BubbleWidgetReporter, BubbleTracker, KoinComponent {

    private val reporter by inject<DigestReporter>()

    /**
     * Reports run as coroutines on the main dispatcher, so callers return before the event is
     * sent.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun reportAppear(packageAndActivityName: String) {
        reportShowBubble("appear")
    }

    override fun reportClick(packageAndActivityName: String, sessionId: String) {
        reportShowBubble("click")
    }

    override fun reportDisappear(motion: String, packageName: String) {
        // Only motion "1" and "2" are reported; any other value sends nothing.
        if (motion == "1") {
            reportShowBubble("disappear_auto")
        } else if (motion == "2") {
            reportShowBubble("disappear_click")
        }
    }

    /**
     * The bubble widget tracks its showing by the app's package name.
     */
    override fun trackEvent(eventId: String) {
        reportAppear(eventId)
    }

    /**
     * The bubble widget tracks its going as the motion ("1" by itself, "2" by a touch outside).
     */
    override fun trackEventWithValue(eventId: String, value: String) {
        reportDisappear(eventId, value)
    }

    private fun reportShowBubble(type: String) {
        scope.launch {
            val syncCursorProvider = get<SyncCursorProvider>()
            // The current content is the digest saved last; with none, the event is still sent,
            // with an empty source.
            val source = withContext(Dispatchers.IO) {
                syncCursorProvider.getDao().queryAll().firstOrNull()?.source
            } ?: ""
            reporter.reportFavoritesBubble(source, type)
        }
    }
}
