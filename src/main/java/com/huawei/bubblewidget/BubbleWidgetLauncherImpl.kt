package com.huawei.bubblewidget

import android.content.Context
import android.graphics.Bitmap
import app.bubble.BubbleActionListener
import app.bubble.BubbleMarker
import app.bubble.BubblePresenter
import com.huawei.hag.abilitykit.proguard.BubbleCallback
import com.huawei.hag.abilitykit.proguard.BubbleWidgetLauncher
import com.huawei.hag.abilitykit.proguard.ScreenshotBubbleKoinNames
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BubbleWidgetLauncherImpl(
            val context: Context
    ) :
            BubbleMarker,
            BubbleWidgetLauncher,
            KoinComponent {
    /**
     * Resolved lazily through Koin on first access, so the named UI scope must be registered.
     */
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))

    /**
     * One bubble per launcher: a later launch while it shows only hands its tap to the new callback.
     */
    private var bubblePresenter: BubblePresenter? = null

    override fun launch(bitmap: Bitmap?, packageActivity: String, callback: BubbleCallback, traceId: String) {
        // The callback gets the screenshot as a file, which the screen its tap opens reads.
        callback.setTraceId(traceId)
        bitmap?.let { BitmapUtil.saveBitmap(context, it).ifPresent(callback::setBitmapPath) }
        val presenter = bubblePresenter
                ?: get<BubblePresenter>(parameters = ShowBubbleParameters(this, ScreenshotBubbleKoinNames()))
        presenter.setPresenter(object : BubbleActionListener {
            override fun onAction(context: Context, tag: String, source: String) {
                callback.onClick(context, packageActivity, source)
            }
        })
        bubblePresenter = presenter
        // The bubble's window is added on the main thread.
        uiScope.launch { ShowBubbleAction(presenter)() }
    }

    override fun destroy() {
        uiScope.launch { bubblePresenter?.hide() }
    }
}
