/*
 * Shows a floating bubble as an overlay window and removes it again. show() inflates a layout
 * chosen from the injected config flags, builds window parameters and adds the layout to the
 * window manager. For a non-translucent bubble it then binds text, background, animations, click
 * handling and outside-touch handling. hide() and outside touches remove the window and run
 * onHideCallback. The fields isShowing, isTranslucent and lastAddedLayout are shared by show and
 * hide, and they decide whether a new show is refused, whether the layout is rebuilt and which
 * earlier translucent layout is removed. presenter is lateinit, so it must be set before show
 * because animations, listeners and clicks read it.
 */
package com.huawei.bubblewidget

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.bubble.BubbleDelegateProvider
import app.bubble.BubbleEnterExitListener
import app.bubble.BubblePresenter
import app.bubble.BubbleTracker
import app.bubble.BubbleWidget
import app.bubble.BubbleConfig
import app.bubble.config.BubbleNames
import app.bubble.timing.AnimationTiming
import app.log.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * 气泡显示类
 */
@Suppress("TMM025")
class BubbleWidgetView @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted private val koinNames: BubbleNames
) : BubbleWidget, KoinComponent {
    /**
     * Built by checkBubbleLayout and reused on later shows, unless the previous bubble was
     * translucent.
     */
    private var bubbleLayout: FloatLayout? = null
    private var bubbleAnimatorSet: AnimatorSet? = null
    /**
     * Assigned in setupWindowParams on every show; hide before any show returns early on
     * isShowing, so it is never read unset there.
     */
    private lateinit var windowManager: WindowManager
    private lateinit var wmParams: WindowManager.LayoutParams
    private var bubbleView: FrameLayout? = null
    private var firstIcon: LinearLayout? = null
    private var bubbleTextView: TextView? = null
    /**
     * Set only after addView is called; cleared by removeBubbleView, or when a translucent bubble
     * is being replaced.
     */
    private var isShowing = false
    lateinit var presenter: BubblePresenter

    // 点击气泡时是否通知 presenter 处理点击，默认通知
    var clickToHide: Boolean = true

    // 点击气泡后强制退出气泡，默认退出
    var cancelable = true

    // 点击外部收起气泡
    var canHideOnTouchOutside = false

    // 点击气泡后，做一些额外的处理
    var onDismissCallback: (() -> Unit)? = null

    // 当气泡消失的时候，做一些额外的处理
    var onHideCallback: (() -> Unit)? = null

    // 是否添加透明气泡
    private var isTranslucent = false
    /**
     * Holds the translucent layout last added, so that the next addition can remove it from the
     * window; cleared on hide.
     */
    private var lastAddedLayout: FloatLayout? = null

    /**
     * Qualifiers come from koinNames, so each BubbleNames value resolves its own tracker and
     * config.
     */
    private val reporter by inject<BubbleTracker>(named(koinNames.qualifier))
    private val settings by inject<BubbleConfig>(named(koinNames.scopeName))

    /**
     * When settings.isEnabled is false, builds an AnimatorSet for setListeners to attach to.
     * Otherwise it starts the layout and show-view animations directly and leaves
     * bubbleAnimatorSet as it was.
     */
    private fun setAnimationForBubble(bubbleWidth: Int) {
        val bubbleAnimator = get<BubbleAnimator> {
            parametersOf(koinNames, presenter.tag)
        }

        if (!settings.isEnabled) {
            bubbleAnimatorSet = bubbleLayout?.let {
                bubbleAnimator.createBubbleAnimatorSet(context, it, settings, bubbleWidth)
            }
        } else {
            bubbleLayout?.let { animator ->
                bubbleAnimator.startLayoutAnimation(context, animator)
            }

            bubbleLayout?.findViewById<FrameLayout>(R.id.bubble_show_view)?.let { view ->
                bubbleAnimator.startShowViewAnimation(context, view)
            }
        }
    }

    private fun isRtl(): Boolean {
        return context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * 根据布局方向加载无外环的气泡布局
     *
     * @param inflater 布局加载器
     * @return 从右到左布局时为右侧气泡布局，否则为左侧气泡布局
     */
    private fun inflateDirectionalLayout(inflater: LayoutInflater): FloatLayout {
        return if (!isRtl()) {
            inflater.inflate(R.layout.left_no_outer_ring_float_bubble_layout, null) as FloatLayout
        } else {
            inflater.inflate(R.layout.right_no_outer_ring_float_bubble_layout, null) as FloatLayout
        }
    }

    /**
     * 修改气泡的背景
     */
    private fun updateBubbleBackground() {
        // Falls back to the default drawable when settings.position is null.
        firstIcon?.setBackgroundResource(settings.position ?: R.drawable.ic_hivision_lite_bubble)
    }

    /**
     * 设置监听
     */
    private fun setListeners() {
        // Lazy, so it is resolved only if bubbleAnimatorSet is non-null below, and it receives the
        // current layout and presenter.
        val bubbleEnterExitListener by inject<BubbleEnterExitListener> {
            parametersOf(bubbleLayout, presenter, koinNames)
        }
        bubbleAnimatorSet?.addListener(bubbleEnterExitListener)
        bubbleLayout?.onEventListener = object : FloatLayout.OnEventListener {
            override fun onBackPress() {
                Logger.logInfo(TAG, "back press")
            }

            override fun onTouchOutside() {
                Logger.logInfo(TAG, "touch outside")
                // Ignored unless outside hiding is enabled and a bubble is on screen, so a late
                // event after hide does nothing.
                if (!canHideOnTouchOutside || !isShowing) {
                    return
                }
                reporter.trackEventWithValue(
                    "2",
                    presenter.tag.orEmpty()
                )
                hide()
            }
        }
    }

    /**
     * 显示气泡
     */
    private fun showBubble(bubbleWidth: Int, isTranslucent: Boolean) {
        // A non-translucent bubble on screen blocks any new show. A translucent one is replaced,
        // and isShowing is reset so that the new add sets it again.
        if (isShowing) {
            if (!this.isTranslucent) {
                Logger.logInfo(TAG, "there is a not translucent bubble showing")
                return
            }
            this.isShowing = false
        }

        Logger.logInfo(TAG, "BubbleView show")
        // Rebuilds the layout unless a non-translucent one already exists; the layout must exist
        // before addBubbleToWindow.
        checkBubbleLayout(isTranslucent)
        setupWindowParams()

        // Translucent bubbles are only added to the window; they get no text, background,
        // animation, click or outside-touch handling.
        if (isTranslucent) {
            addBubbleToWindow(isTranslucent)
        }

        if (!isTranslucent) {
            // Views are looked up and the animator is built before addView; background, click and
            // listener wiring follow it.
            setupBubbleViews(bubbleWidth)
            addBubbleToWindow(isTranslucent)
            updateBubbleBackground()
            initBubbleView()
            setListeners()
        }
        AnimationTiming.setDuration(System.currentTimeMillis())
    }

    override fun show(bubbleWidth: Int, isTranslucent: Boolean) {
        Logger.logInfo(TAG, "show")
        showBubble(bubbleWidth, isTranslucent)
    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    override fun hide() {
        Logger.logInfo(TAG, "hide")
        removeBubbleView()
    }

    /**
     * 添加气泡到窗口中
     *
     * @param isTranslucent 是否是透明气泡
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun addBubbleToWindow(isTranslucent: Boolean) {
        // Without overlay permission nothing is added and isShowing stays false, so show returns
        // silently.
        if (!Settings.canDrawOverlays(context)) {
            return
        }

        Logger.logInfo(TAG, "window manager add view!")
        windowManager.addView(bubbleLayout, wmParams)
        isShowing = true

        // this.isTranslucent still describes the previous bubble here, so a translucent
        // predecessor is removed only after the new layout is already in the window.
        if (this.isTranslucent && lastAddedLayout != null) {
            windowManager.removeView(lastAddedLayout)
        }

        if (isTranslucent) {
            lastAddedLayout = bubbleLayout
        }
        this.isTranslucent = isTranslucent
    }

    /**
     * 当气泡消失的时候，自动调用额外的处理
     */
    private fun invokeOnHideCallback() {
        onHideCallback?.invoke()
    }

    /**
     * 当用户点击气泡的时候，自动调用对应的处理
     */
    private fun invokeOnDismissCallback() {
        onDismissCallback?.invoke()
    }

    /**
     * 强制退出气泡
     */
    private fun forceExit() {
        // Cancels any running animation set, then hands hiding to the presenter.
        Logger.logInfo(TAG, "forceExitBubble")
        bubbleAnimatorSet?.cancel()
        presenter.hide()
    }

    /**
     * The horizontal part comes from isEnabled (centre) or isVisible (start), else end. The
     * vertical part is bottom when isExpanded, top when isEnabled, else none. Example: isEnabled
     * true and isExpanded false gives CENTER_HORIZONTAL or TOP; isEnabled false, isVisible false
     * and isExpanded true gives END or BOTTOM.
     */
    private fun computeGravity(): Int {
        val baseGravity = when {
            settings.isEnabled -> Gravity.CENTER_HORIZONTAL
            settings.isVisible -> Gravity.START
            else -> Gravity.END
        }

        return when {
            settings.isExpanded -> baseGravity or Gravity.BOTTOM
            settings.isEnabled -> baseGravity or Gravity.TOP
            else -> baseGravity
        }
    }

    private fun setupWindowParams() {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val bubbleWindowParams = WindowManager.LayoutParams()

        with(bubbleWindowParams) {
            title = TAG
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            format = PixelFormat.TRANSPARENT
            windowAnimations = android.R.style.Animation_Dialog
            gravity = computeGravity()
            // The vertical offset comes from the config and is measured from the gravity edge.
            y = settings.getDefaultSize(context)

            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT

            // Not focusable and not touch-modal, so touches outside reach the windows below.
            // FLAG_WATCH_OUTSIDE_TOUCH makes them also arrive as ACTION_OUTSIDE in
            // FloatLayout.onTouchEvent.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        }

        wmParams = bubbleWindowParams
    }

    private fun initBubbleView() {
        val widgetDelegate by inject<BubbleDelegateProvider>(named(koinNames.widgetName))
        bubbleView?.apply {
            // Click order: presenter.click if clickToHide, then forceExit if cancelable, then
            // onDismissCallback in every case.
            setOnClickListener { view ->
                if (clickToHide) {
                    presenter.click()
                }
                if (cancelable) {
                    forceExit()
                }
                invokeOnDismissCallback()
            }
            widgetDelegate.accessibilityDelegate?.let { accessibilityDelegate ->
                setAccessibilityDelegate(accessibilityDelegate)
            }
        }
    }

    private fun setupBubbleViews(bubbleWidth: Int) {
        // setAnimationForBubble runs only when the icon view is found in the inflated layout.
        firstIcon = bubbleLayout?.findViewById(R.id.bubble_first_icon)
        bubbleTextView = bubbleLayout?.findViewById<TextView>(R.id.bubble_text_view)
        bubbleTextView?.text = settings.title.orEmpty()

        if (firstIcon != null && bubbleLayout != null) {
            Logger.logInfo(TAG, "enter setAnimationForBubble")
            setAnimationForBubble(bubbleWidth)
        }
    }

    private fun createBubbleLayout(isTranslucent: Boolean) {
        // Resolves the theme by name at runtime; getIdentifier returns 0 when no such resource
        // exists.
        val themeId = context.resources.getIdentifier(
            THEME_EMUI_NAME,
            null,
            null
        )
        val emuiContext = ContextThemeWrapper(context, themeId)
        val inflater = LayoutInflater.from(emuiContext)

        // Branch order matters. Translucent wins first; then centred-bottom when both isEnabled
        // and isExpanded are set; then draggable picks a side by layout direction; then isVisible
        // picks left; otherwise right.
        bubbleLayout = when {
            isTranslucent -> {
                inflater.inflate(R.layout.translucent_bubble_layout, null) as FloatLayout
            }

            settings.isEnabled && settings.isExpanded -> {
                inflater.inflate(R.layout.center_bottom_float_bubble_layout, null) as FloatLayout
            }

            settings.isDraggable -> {
                inflateDirectionalLayout(inflater)
            }

            settings.isVisible -> {
                inflater.inflate(R.layout.left_float_bubble_layout, null) as FloatLayout
            }

            else -> {
                inflater.inflate(R.layout.right_float_bubble_layout, null) as FloatLayout
            }
        }

        // This is the click target wired in initBubbleView.
        bubbleView = bubbleLayout?.findViewById(R.id.bubble_view)
    }

    private fun checkBubbleLayout(isTranslucent: Boolean) {
        // A translucent previous bubble always forces a fresh inflate, so the old layout can stay
        // in the window until the new one is added.
        if (bubbleLayout != null && !this.isTranslucent) {
            Logger.warn(TAG, "already init!")
            return
        }
        createBubbleLayout(isTranslucent)
    }

    /**
     * 移除气泡
     */
    private fun removeBubbleView() {
        // Guards against a second removal, because removeView on a view that is not attached
        // throws.
        if (!isShowing) {
            Logger.warn(TAG, "already removed!")
            return
        }
        Logger.logInfo(TAG, "BubbleView hide")
        bubbleLayout?.animate()?.cancel()
        bubbleLayout?.visibility = View.GONE
        windowManager.removeView(bubbleLayout)
        // When the last bubble was translucent, this is the layout just removed.
        lastAddedLayout = null
        isShowing = false
        // Runs after state is cleared, so the callback sees isShowing as false.
        invokeOnHideCallback()
    }

    private companion object {
        private const val TAG = "BubbleWidgetView"
        private const val THEME_EMUI_NAME = "androidhwext:style/Theme.Emui"
    }
}
