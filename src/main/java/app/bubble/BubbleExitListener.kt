/*
 * Listener for the bubble's exit animation that acts only when the animation starts: it makes the
 * bubble unclickable and, when names are given, looks up the BubbleTracker bound under their
 * qualifier in Koin and records event "1" with the source. Other callbacks only log.
 */
package app.bubble

import android.animation.Animator
import android.widget.FrameLayout
import app.bubble.config.BubbleNames
import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class BubbleExitListener(
    val bubbleView: FrameLayout,
    val koinNames: BubbleNames?,
    val source: String?
) :
    Animator.AnimatorListener, KoinComponent {
    override fun onAnimationStart(animation: Animator?) {
        Logger.logInfo("BubbleExitAnimatorListener", "onAnimationStart")
        // Taps are blocked for the whole exit; nothing in this listener turns clicking back on.
        bubbleView.setClickable(false)
        if (koinNames != null) {
            // The tracker is resolved on every start with no parameters; Koin throws if no
            // BubbleTracker is bound under this qualifier.
            val tracker = get<BubbleTracker>(named(koinNames.qualifier), null)
            // A null source is sent as an empty string.
            tracker.trackEventWithValue("1", if (source != null) source else "")
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        Logger.logInfo("BubbleExitAnimatorListener", "onAnimationEnd")
    }

    override fun onAnimationCancel(animation: Animator?) {
        Logger.logInfo("BubbleExitAnimatorListener", "onAnimationCancel")
    }

    override fun onAnimationRepeat(animation: Animator?) {
        Logger.logInfo("BubbleExitAnimatorListener", "onAnimationRepeat")
    }
}
