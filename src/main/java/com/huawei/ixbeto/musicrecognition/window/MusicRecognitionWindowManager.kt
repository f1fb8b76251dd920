/*
 * Shows a single view as an application overlay window anchored at the bottom centre. Its width
 * comes from the column system, capped at the screen width, and its height is fixed. showWindow
 * first tears down any earlier window, then builds new layout params and a new animator;
 * removeWindow detaches and drops the view and animator. Width and touch-state updates change the
 * stored params and apply them through updateView only while the window is attached. moveToTop and
 * moveToBottom hand the current params and view to the animator.
 */
package com.huawei.ixbeto.musicrecognition.window

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.WindowAnimation
import com.huawei.hag.abilitykit.proguard.WindowAnimationFactory
import com.huawei.hag.abilitykit.proguard.WindowController
import com.huawei.hag.abilitykit.proguard.WindowManagerFactory
import com.huawei.ixbeto.musicrecognition.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Inject

class MusicRecognitionWindowManager @AssistedInject constructor(
    @Assisted
    val context: Context): WindowController {
    @AssistedFactory
    abstract class MusicRecognitionWindowManagerFactory: WindowManagerFactory

    @Inject
    lateinit var windowManager: WindowManager

    @Inject
    lateinit var windowAnimationInterfaceFactory: WindowAnimationFactory

    @Inject
    lateinit var columnSystem: HwColumnSystem

    private val floatViewHeight by lazy {
        context.resources.getDimensionPixelSize(R.dimen.music_recognition_dialog_total_height)
    }

    /**
     * Null until the first showWindow; removeWindow keeps it, so later width or flag changes still
     * edit these params but are not applied.
     */
    private var layoutParams: WindowManager.LayoutParams? = null

    private var windowAnimator: WindowAnimation? = null

    private var floatView: View? = null

    /**
     * Records whether FLAG_NOT_TOUCH_MODAL is set, so each toggle method skips the update when the
     * state would not change.
     */
    private var clickable = false

    /**
     * Cleared at the start of removeWindow, which makes updateView a no-op until showWindow runs
     * again.
     */
    private var attached = false

    override fun showWindow(view: View) {
        Logger.info(TAG, "showWindow")
        // Removing first ensures that a second showWindow does not leave the earlier view
        // attached.
        removeWindow()
        floatView = view

        layoutParams = WindowManager.LayoutParams()
        layoutParams?.title = TAG
        layoutParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

        layoutParams?.format = PixelFormat.RGBA_8888
        layoutParams?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        layoutParams?.width = calculateWindowWidth()
        layoutParams?.height = floatViewHeight

        layoutParams?.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        // Reset to match flags that lack FLAG_NOT_TOUCH_MODAL, so the first
        // updateClickAbleStateToTrue call always applies its change.
        clickable = false

        windowManager.addView(view, layoutParams)
        // The animator is created only after the view has been added, and it is replaced on every
        // show.
        windowAnimator = windowAnimationInterfaceFactory.create(context)

        attached = true
    }

    /**
     * The column system is configured with the real screen metrics before its suggested width and
     * gutter are read in landscape.
     */
    private fun calculateWindowWidth(): Int {
        columnSystem.setColumnType(COLUMN_TYPE)
        columnSystem.updateConfigation(context, ScreenUtil.getRealScreenWidthPixels(context),
            ScreenUtil.getRealScreenHeightPixels(context), ScreenUtil.getDensity(context))

        val width = ScreenUtil.getScreenWidth(BaseAppUtil.getContext())
        val columnWidth = ScreenUtil.getColumnWidth(COLUMN_TYPE, BaseAppUtil.getContext())
        var gutterWidth = ScreenUtil.getGutterWidth(COLUMN_TYPE, BaseAppUtil.getContext())
        // In portrait the width is one column plus a gutter on each side, for example 328 + 24 * 2
        // = 376; in landscape the suggested width and gutter come from the column system.
        val screenWidth = if (!ScreenUtil.isLandscape()) {
            columnWidth + gutterWidth * 2
        } else {
            val suggestWidth = columnSystem.getSuggestWidth()
            gutterWidth = columnSystem.getGutter()
            suggestWidth + gutterWidth * 2
        }
        // Caps the result at the screen width; for example, 376 against a 360-pixel screen gives
        // 360.
        return if (screenWidth < width) {
            screenWidth
        } else {
            width
        }
    }

    private fun updateView() {
        val layout = layoutParams
        val view = floatView
        // Skips the update before the first show, and again after removal.
        if ((layout == null) || (view == null) || (!attached)) {
            return
        }
        Logger.info(TAG, "updateView")
        windowManager.updateViewLayout(view, layout)
    }

    override fun updateWindowWidth() {
        Logger.info(TAG, "updateWindow width")
        layoutParams?.width = calculateWindowWidth()
        updateView()
    }

    override fun updateClickAbleStateToTrue() {
        Logger.info(TAG, "updateClickAbleStateToTrue $clickable")
        if (!clickable) {
            clickable = true
            // Adds FLAG_NOT_TOUCH_MODAL and keeps FLAG_LAYOUT_NO_LIMITS, so the layout behaviour
            // stays the same while only the touch handling changes.
            layoutParams?.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            updateView()
        }
    }

    override fun updateClickAbleStateToFalse() {
        Logger.info(TAG, "updateClickAbleStateToFalse $clickable")
        if (clickable) {
            clickable = false
            layoutParams?.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            updateView()
        }
    }

    override fun removeWindow() {
        Logger.info(TAG, "removeWindow")
        attached = false
        windowAnimator?.removeListenerAndStop()
        windowAnimator = null
        // The view is removed at once rather than through the usual asynchronous removal, so it is
        // gone before this method returns.
        floatView?.let { windowManager.removeViewImmediate(it) }
        floatView = null
    }

    override fun moveToBottom() {
        Logger.info(TAG, "moveToBottom")
        // Does nothing when no animator exists, that is before any show or after removeWindow.
        windowAnimator?.closeWindow(layoutParams, windowManager, floatView)
    }

    override fun moveToTop() {
        Logger.info(TAG, "moveToTop")
        windowAnimator?.openWindow(layoutParams, windowManager, floatView)
    }

    companion object {
        private const val TAG = "MusicRecognitionWindowManager"
        private const val COLUMN_TYPE = 3
    }
}
