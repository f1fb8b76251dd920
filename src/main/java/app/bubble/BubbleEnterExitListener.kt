/*
 * Animation listener for the bubble's enter/exit animation that, when the animation ends, hides
 * the bubble view and tells the presenter to hide, except for one widget name. Start, cancel and
 * repeat callbacks only log.
 */
package app.bubble

import android.animation.Animator
import android.view.View
import app.bubble.config.BubbleNames
import app.log.Logger
import com.huawei.bubblewidget.FloatLayout
import org.koin.core.component.KoinComponent

class BubbleEnterExitListener(
    val bubbleView: FloatLayout,
    val presenter: BubblePresenter,
    val koinNames: BubbleNames
) : KoinComponent, Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {
        Logger.logInfo("BubbleEnterExitAnimListener", "onAnimationStart")
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled animation still reaches
     * this hide path.
     */
    override fun onAnimationEnd(animation: Animator?) {
        Logger.logInfo("BubbleEnterExitAnimListener", "onAnimationEnd")
        // For the widget named SwingCameraBubbleWidgetAccessDelegate the view and presenter are
        // left as they are; every other name sets the view to GONE before calling hide.
        if (koinNames.widgetName != "SwingCameraBubbleWidgetAccessDelegate") {
            bubbleView.visibility = View.GONE
            presenter.hide()
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
        Logger.logInfo("BubbleEnterExitAnimListener", "onAnimationCancel")
    }

    override fun onAnimationRepeat(animation: Animator?) {
        Logger.logInfo("BubbleEnterExitAnimListener", "onAnimationRepeat")
    }
}
