/*
 * Covers the given layout with a screenshot background and a bottom bar holding a looping Lottie
 * loading animation, and hides or dismisses the overlay on outside events. The Lottie view and the
 * bar's FrameLayout are obtained from Koin with the layout's context. An attach-state listener
 * registers a local broadcast receiver while the layout is attached to a window and unregisters it
 * on detach. The constructor then schedules a one-time background crop, builds the bar and makes a
 * tap on the layout dismiss the host. startAnimation and stopAnimation drive the Lottie view, and
 * stopping also hides the bar.
 */
package com.huawei.ixbeto.ui.particle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.VisibleForTesting
import com.airbnb.lottie.LottieAnimationView
import com.huawei.hag.abilitykit.proguard.AnimateView
import com.huawei.hag.abilitykit.proguard.DismissHelper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class TonyParticleAnimateView(private val rootLayout: RelativeLayout) : AnimateView, KoinComponent {
    private val lottieAnimationView: LottieAnimationView = get { parametersOf(rootLayout.getContext()) }
    private val animationView: FrameLayout = get { parametersOf(rootLayout.getContext()) }

    /**
     * Set by registerReceiver and cleared by unregisterReceiver, so a detach without a prior
     * registration makes no call to LocalBroadcastManager.
     */
    @VisibleForTesting
    internal var isReceiverRegistered = false

    /**
     * Any enter_collapse broadcast hides the whole overlay, not just the bottom bar.
     */
    private val ixbeToEnterReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.info("TonyParticleAnimateView", "ixbeToEnterReceiver onReceive")
            rootLayout.setVisibility(View.GONE)
        }
    }

    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View?) {
            Logger.info("TonyParticleAnimateView", "onViewAttachedToWindow")
            registerReceiver()
        }

        override fun onViewDetachedFromWindow(view: View?) {
            Logger.info("TonyParticleAnimateView", "onViewDetachedFromWindow")
            unregisterReceiver()
        }
    }

    init {
        Logger.info("TonyParticleAnimateView", "constructor enter")
        rootLayout.addOnAttachStateChangeListener(attachStateListener)
        // The pre-draw hook is installed only when the layout has a tree observer; setupLayout and
        // the click handler run either way.
        if (rootLayout.getViewTreeObserver() != null) {
            applyBackgroundBitmap()
        }
        setupLayout()
        rootLayout.addView(animationView)
        rootLayout.setOnClickListener { onRootClick() }
    }

    private fun onRootClick() {
        // The reason is stored first so that DismissHelper already holds "empty" when dismiss runs
        // for this tap.
        DismissHelper.setReason(rootLayout.getContext(), "empty")
        DismissHelper.dismiss(rootLayout.getContext())
    }

    override fun startAnimation() {
        Logger.info("TonyParticleAnimateView", "startAnimation")
        startLottie()
    }

    override fun stopAnimation() {
        Logger.info("TonyParticleAnimateView", "stopAnimation")
        stopLottie()
        animationView.setVisibility(View.GONE)
    }

    // Once the layout is measured, uses the stored screenshot cropped to the layout size as background.
    private fun applyBackgroundBitmap() {
        rootLayout.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself before doing any work, so the crop runs only on the
                // first pre-draw pass.
                rootLayout.getViewTreeObserver().removeOnPreDrawListener(this)
                val optional = ScreenshotConfig.getInstance().getScreenshot()
                if (optional.isPresent()) {
                    // Bitmap.createBitmap throws when the crop is larger than its source, so a
                    // layout taller than the screenshot keeps its old background; for example, a
                    // 2400 px layout with a 2340 px screenshot returns here.
                    if (rootLayout.getMeasuredHeight() > optional.get().getHeight()) {
                        return false
                    }
                    val bitmap = Bitmap.createBitmap(
                        ScreenshotConfig.getInstance().getScreenshot().get(), 0, 0,
                        rootLayout.getMeasuredWidth(), rootLayout.getMeasuredHeight()
                    )
                    rootLayout.setBackground(BitmapDrawable(rootLayout.getResources(), bitmap))
                }
                return false
            }
        })
    }

    private fun setupLayout() {
        val layoutParams = RelativeLayout.LayoutParams(-1, ScreenUtil.dp2Px(90f))
        layoutParams.addRule(12)
        animationView.setBackground(rootLayout.getResources().getDrawable(2131231959))
        addLottieView(animationView)
        // A clickable bar consumes its own taps, so touches on it do not reach the root's dismiss
        // listener.
        animationView.setClickable(true)
        animationView.setLayoutParams(layoutParams)
    }

    private fun registerReceiver() {
        // Only broadcasts with this exact action reach the receiver, and LocalBroadcastManager
        // delivers them only within the app's process.
        val intentFilter = IntentFilter("com.huawei.ixbeto.enter_collapse")
        LocalBroadcastManager.getInstance(rootLayout.getContext()).registerReceiver(ixbeToEnterReceiver, intentFilter)
        isReceiverRegistered = true
    }

    private fun unregisterReceiver() {
        if (isReceiverRegistered) {
            LocalBroadcastManager.getInstance(rootLayout.getContext()).unregisterReceiver(ixbeToEnterReceiver)
            isReceiverRegistered = false
        }
    }

    private fun addLottieView(frameLayout: FrameLayout) {
        // The animation JSON and its image folder are read from the app's assets by the names
        // given here, and the scale sets the size that the wrap-content params below take.
        lottieAnimationView.setScale(0.1667f)
        lottieAnimationView.setAnimation("tony_loading.json")
        lottieAnimationView.setImageAssetsFolder("tony_loading_imgs")
        lottieAnimationView.setRepeatCount(-1)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Centred in the bar at its own wrapped size.
        layoutParams.gravity = Gravity.CENTER
        frameLayout.addView(lottieAnimationView, layoutParams)
    }

    private fun startLottie() {
        lottieAnimationView.v()
    }

    private fun stopLottie() {
        lottieAnimationView.l()
        animationView.removeView(lottieAnimationView)
    }
}
