package com.huawei.bubblewidget

import android.content.Context
import app.bubble.BubbleMarker
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BubbleWidgetLauncherImpl(
            val context: Context
    ) :
            BubbleMarker,
            KoinComponent {
    /**
     * Resolved lazily through Koin on first access, so the named UI scope must be registered.
     */
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
}
