package com.huawei.bubblewidget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.bubble.BubbleConfig
import app.bubble.BubbleExitListener
import app.bubble.config.BubbleNames
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * The bubble's animations: it slides in from its side, stays a while and fades out (the exit
 * listener tracks it as gone by itself); a bottom bubble fades and grows in.
 */
class BubbleAnimator(private val koinNames: BubbleNames, private val tag: String?) : KoinComponent {

    /**
     * Starts the enter, stay and exit of the bubble; the caller keeps the set to add its listener
     * and to cancel it.
     */
    fun createBubbleAnimatorSet(context: Context, layout: FloatLayout, settings: BubbleConfig, bubbleWidth: Int): AnimatorSet {
        val from = if (settings.isVisible) -bubbleWidth.toFloat() else bubbleWidth.toFloat()
        val enter = ObjectAnimator.ofFloat(layout, View.TRANSLATION_X, from, 0f).setDuration(ENTER_DURATION)
        val exit = ObjectAnimator.ofFloat(layout, View.ALPHA, 1f, 0f).setDuration(EXIT_DURATION)
        exit.startDelay = STAY_DURATION
        // The exit turns the bubble's clickable view off and tracks the bubble as gone.
        layout.findViewById<FrameLayout>(R.id.bubble_view)?.let {
            exit.addListener(get<BubbleExitListener> { parametersOf(it, koinNames, tag.orEmpty()) })
        }
        return AnimatorSet().apply {
            playSequentially(enter, exit)
            start()
        }
    }

    fun startLayoutAnimation(context: Context, layout: FloatLayout) {
        ObjectAnimator.ofFloat(layout, View.ALPHA, 0f, 1f).setDuration(ENTER_DURATION).start()
    }

    fun startShowViewAnimation(context: Context, view: FrameLayout) {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f)
            )
            duration = ENTER_DURATION
            start()
        }
    }

    private companion object {
        const val ENTER_DURATION = 300L
        const val STAY_DURATION = 3000L
        const val EXIT_DURATION = 300L
    }
}
