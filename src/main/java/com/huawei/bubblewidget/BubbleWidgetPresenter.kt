/*
 * Drives one bubble widget through Koin: show marks it visible, records the source package, tracks
 * the event on the UI scope, and builds the widget on first need, then reuses it. A tap goes to
 * the registered action listener, and then the bubble is hidden, after a short wait if its view is
 * not showing. Hiding hides the view and, when the context is a Service, stops that service.
 */
package com.huawei.bubblewidget

import android.app.Service
import android.content.Context
import app.bubble.BubbleActionListener
import app.bubble.BubblePresenter
import app.bubble.BubbleTracker
import app.bubble.BubbleWidget
import app.bubble.config.BubbleNames
import app.log.Logger
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BubbleWidgetPresenter @AssistedInject constructor(
        @Assisted val context: Context,
        @Assisted private val koinNames: BubbleNames
) : BubblePresenter,
        KoinComponent {


    /**
     * Resolved lazily under koinNames.qualifier on first use.
     */
    private val bubbleEngine: BubbleTracker by inject(named(koinNames.qualifier))
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private var bubbleView: BubbleWidget? = null
    private var sourcePkgName: String? = null
    private var clickHandler: BubbleActionListener? = null
    /**
     * Cleared by hide; showView creates or shows the widget only while it is set.
     */
    private var visible = true

    override fun show(type: Int, animated: Boolean) {
        Logger.logInfo(BUBBLE_WIDGET_PRESENTER, "show")
        this.visible = true
        showBubble(type, animated)
    }

    override fun click(method: String) {
        Logger.logInfo(BUBBLE_WIDGET_PRESENTER, "click")
        clickHandler?.onAction(context, sourcePkgName ?: "", method)
        uiScope.launch {
            // This is also true when no view exists yet; then the hide waits
            // BUBBLE_VIEW_HIDE_DELAY, 450 ms, before it runs.
            if (bubbleView?.isShowing() != true) {
                delay(BUBBLE_VIEW_HIDE_DELAY)
            }
            hide()
        }
    }

    override val tag: String?
        get() = sourcePkgName

    override fun setPresenter(presenter: BubbleActionListener) {
        clickHandler = presenter
    }

    override fun hide() {
        Logger.logInfo(BUBBLE_WIDGET_PRESENTER, "hide")
        this.visible = false
        bubbleView?.hide()
        stopService()
    }

    private fun showBubble(animType: Int, animated: Boolean) {
        Logger.logInfo(BUBBLE_WIDGET_PRESENTER, "showBubble start")
        IxbeToEnvironmentUtil.setSourcePkgName(sourcePkgName ?: "")
        uiScope.launch { bubbleEngine.trackEvent(sourcePkgName ?: "") }
        showView(animType, animated)
        Logger.logInfo(BUBBLE_WIDGET_PRESENTER, "showBubble end")
    }

    private fun showView(type: Int, animated: Boolean) {
        Logger.logInfo(BUBBLE_WIDGET_PRESENTER, "showView")
        if (visible) {
            // The widget is made once with this context and these names, then kept; the back
            // reference lets a BubbleWidgetView reach this presenter.
            val view = bubbleView ?: get<BubbleWidget> { parametersOf(context, koinNames) }.also {
                (it as? BubbleWidgetView)?.presenter = this
                bubbleView = it
            }
            view.show(type, animated)
        }
    }

    private fun stopService() {
        (context as? Service)?.apply {
            stopForeground(true)
            stopSelf()
        }
    }

    companion object {
        private const val BUBBLE_VIEW_HIDE_DELAY: Long = 450
        private const val BUBBLE_WIDGET_PRESENTER = "BubbleWidgetPresenter"
    }
}
