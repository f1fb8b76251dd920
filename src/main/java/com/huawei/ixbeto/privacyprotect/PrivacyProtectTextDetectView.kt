/*
 * Drives the privacy-protect screen that shows a screenshot, lays a mosaic image over each
 * detected area and reports clicks and touches to a presenter. The presenter is given through
 * setPresenter and every call to it is null-safe, so input that arrives before it is set is
 * dropped. setChatMode must run before any method that reaches the background views, because it
 * inflates the background layout and binds those views. setupViews wires the toolbar with its
 * three action buttons disabled, and they stay disabled until enableButtons runs, reached through
 * onDetectionComplete or the guide dialog's dismissal. Mosaic overlays are created, faded and
 * removed by area id through one shared map.
 */
package com.huawei.ixbeto.privacyprotect

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.huawei.base.ui.widget.hwscrollerview.HwScrollerView
import app.log.Logger
import app.search.layout.LayoutControl
import com.huawei.hag.abilitykit.proguard.PrivacyProtectPresenterContract
import com.huawei.hag.abilitykit.proguard.PrivacyProtectView
import com.huawei.hag.abilitykit.proguard.PrivacyProtectViewActions
import com.huawei.hag.abilitykit.proguard.SubPage
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager
import com.huawei.hitouch.privacyprotectmodule.R
import com.huawei.scanner.basicmodule.util.basic.Geometries
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Serves as both the view and the view-actions side of the presenter contract, and pulls its toast
 * and particle-layout controller from Koin using constructor parameters.
 */
class PrivacyProtectTextDetectView(private val activity: FragmentActivity) : PrivacyProtectView,
    PrivacyProtectViewActions, KoinComponent {

    companion object {
        private const val TAG = "PrivacyProtectTextDetectView"
    }

    /**
     * Resolved lazily from Koin with the activity as its parameter, so the first toast call
     * creates it.
     */
    private val toast: HwToast by inject(parameters = { parametersOf(activity) })

    /**
     * Null until setPresenter runs; each call below goes through ?. and does nothing while it is
     * null.
     */
    private var presenter: PrivacyProtectPresenterContract? = null

    /**
     * Each lazy lookup caches whatever findViewById returns on first access, so the first access
     * must come after the activity's layout is in place.
     */
    private val particleAnimateLayout by lazy { activity.findViewById<ViewGroup>(R.id.particle_view_layout) }

    private val topBackground by lazy { activity.findViewById<ViewGroup>(R.id.top_bg) }

    private val bottomBackground by lazy { activity.findViewById<ViewGroup>(R.id.bottom_bg) }

    /**
     * Injected with particleAnimateLayout as its parameter, so the first show or hide also forces
     * that view lookup.
     */
    private val particleAnimate: LayoutControl by inject(parameters = { parametersOf(particleAnimateLayout) })

    private val actionBar by lazy { activity.findViewById<ViewGroup>(R.id.actionBar) }

    private val menuItems by lazy { activity.findViewById<ViewGroup>(R.id.menuItems) }

    private val fragmentContainer by lazy { activity.findViewById<LinearLayout>(R.id.fragment_container) }

    private val saveView by lazy { activity.findViewById<View>(R.id.saveToAlbum) }

    private val mosaicView by lazy { activity.findViewById<View>(R.id.mosaic) }

    private val shareView by lazy { activity.findViewById<View>(R.id.sharePicture) }

    /**
     * Full-screen toggle whose background switches between zoomInDrawable in enterFullScreen and
     * zoomOutDrawable in exitFullScreen.
     */
    private val hideView by lazy { activity.findViewById<ImageView>(R.id.full_screen_display_btn) }

    private val zoomInDrawable by lazy { activity.resources.getDrawable(R.drawable.ic_zoom_in) }

    private val zoomOutDrawable by lazy { activity.resources.getDrawable(R.drawable.ic_zoom_out) }

    /**
     * One overlay ImageView per area id. initMosaicView fills it and clearMosaics empties it, and
     * ids not present are ignored by every mosaic method.
     */
    private val mosaicViews = mutableMapOf<Int, ImageView>()

    /**
     * Both are assigned only in setChatMode; touching either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backgroundView: ImageView

    private lateinit var mosaickedBackground: ViewGroup

    /**
     * Time of the last ACTION_DOWN in milliseconds, read by handleTouchMove.
     */
    private var lastTouchTime = 0L

    /**
     * Set by setChatMode; when true, a scroll touch-up also asks the presenter to refresh
     * rendering.
     */
    private var isChatView = false

    /**
     * Marks each icon drawable auto-mirrored so it flips in right-to-left layouts, then wires the
     * listeners.
     */
    override fun setupViews() {
        activity.resources.getDrawable(R.drawable.ic_save_picture).also {
            activity.findViewById<ImageView>(R.id.iconSave).apply {
                it.isAutoMirrored = true
                background = it
            }
        }

        activity.resources.getDrawable(R.drawable.ic_more_mosaic_white_picture).also {
            activity.findViewById<ImageView>(R.id.iconMosaic).apply {
                it.isAutoMirrored = true
                background = it
            }
        }

        activity.resources.getDrawable(R.drawable.ic_share_picture).also {
            activity.findViewById<ImageView>(R.id.iconShare).apply {
                it.isAutoMirrored = true
                background = it
            }
        }

        zoomInDrawable.isAutoMirrored = true
        zoomOutDrawable.isAutoMirrored = true
        hideView.background = zoomInDrawable

        val backButton = activity.findViewById<View>(R.id.backButton)

        // Save, mosaic and share stay unclickable until enableButtons; back and the hide toggle
        // respond at once.
        saveView.setOnClickListener(::onSaveClick)
        saveView.isClickable = false
        mosaicView.setOnClickListener(::onMosaicClick)
        mosaicView.isClickable = false
        shareView.setOnClickListener(::onShareClick)
        shareView.isClickable = false
        backButton.setOnClickListener(::onBackClick)
        hideView.setOnClickListener(::onHideClick)
        updateHideButtonVisibility()
    }

    /**
     * An empty or null bitmap leaves the previously shown image in place and is only logged.
     */
    override fun updateBackgroundBitmap(backgroundBitmap: Bitmap?) {
        Logger.info(TAG, "updateBackgroundBitmap")
        if (!BitmapUtil.isEmptyBitmap(backgroundBitmap)) {
            backgroundView.setImageBitmap(backgroundBitmap)
        } else {
            Logger.info(TAG, "updateBackgroundBitmap: bitmap is empty")
        }
    }

    /**
     * Shows the top and bottom backgrounds and all toolbars, and gives the toggle the zoom-in icon
     * and the full-screen-display label; exitFullScreen does the reverse.
     */
    override fun enterFullScreen() {
        topBackground.visibility = View.VISIBLE
        bottomBackground.visibility = View.VISIBLE
        hideView.background = zoomInDrawable
        hideView.contentDescription = activity.resources.getString(R.string.privacy_full_screen_display)
        showToolbars()
    }

    private fun showToolbars() {
        actionBar.visibility = View.VISIBLE
        menuItems.visibility = View.VISIBLE
        fragmentContainer.visibility = View.VISIBLE
    }

    /**
     * Hides the toggle and toolbars first and reports the appearance even when the activity is
     * finishing, in which case no dialog is built.
     */
    override fun showGuideDialog() {
        hideFullScreenButton()
        val privacyProtectReporter: PrivacyProtectReporter = getKoin().get()
        privacyProtectReporter.reportMotion("appear")
        if (activity.isFinishing) {
            Logger.info(TAG, "showGuideDialog activity is finishing")
            return
        }
        val builder: AlertDialog.Builder = getKoin().get { parametersOf(activity) }
        // The message depends on whether the "activity" intent extra equals "common"; any other
        // value, or none, gets the general message.
        if (IntentExtraUtil.getStringExtra(activity.intent, "activity", "") == "common") {
            builder.setMessage(activity.getString(R.string.privacy_click_text_content_hide))
        } else {
            builder.setMessage(activity.getString(R.string.privacy_click_content_hide))
        }
        // The dismiss listener runs when the dialog closes through its button, the back key or an
        // outside touch, so onKnowClick restores the screen in each of these cases; the positive
        // button itself only logs.
        builder.setOnDismissListener(::onGuideDialogDismiss)
        builder.setPositiveButton(R.string.txt_known, ::onGuideDialogConfirm)
        builder.create().show()
    }

    /**
     * INVISIBLE keeps the toggle's layout space, so the toolbar does not shift when it returns.
     */
    private fun hideFullScreenButton() {
        hideView.visibility = View.INVISIBLE
        exitFullScreen()
    }

    override fun exitFullScreen() {
        topBackground.visibility = View.INVISIBLE
        bottomBackground.visibility = View.INVISIBLE
        hideView.background = zoomOutDrawable
        hideView.contentDescription = activity.resources.getString(R.string.privacy_full_screen_cancel)
        hideToolbars()
    }

    override fun showSubPage(subPage: SubPage?) {
        Logger.info(TAG, "enter showSubPage()")
        showSubPage2(subPage)
    }

    override fun showSupportChatMosaicTip() {
        toast.showTipDefault(R.string.long_screenshot_support_chat_mosaic, Toast.LENGTH_SHORT)
    }

    private fun hideToolbars() {
        actionBar.visibility = View.INVISIBLE
        menuItems.visibility = View.INVISIBLE
        fragmentContainer.visibility = View.INVISIBLE
    }

    /**
     * Runs for every newly created mosaic and replaces the earlier listeners each time rather than
     * adding more.
     */
    @VisibleForTesting
    internal fun mosaicBackgroundListener() {
        if (isChatView) {
            activity.findViewById<HwScrollerView>(R.id.scroll_background)
                .setScrollActionCallback(object : HwScrollerView.ScrollActionCallback {
                    override fun onTouchUp() {
                        presenter?.refreshRectRender()
                    }
                })
        }
        mosaickedBackground.setOnTouchListener(::onBackgroundTouch)
    }

    /**
     * Anything that is not a Fragment is ignored. The menu, toggle and action bar are set GONE
     * while the sub page is shown in the fragment container.
     */
    private fun showSubPage2(subPage: SubPage?) {
        if (subPage !is Fragment) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        menuItems.visibility = View.GONE
        hideView.visibility = View.GONE
        actionBar.visibility = View.GONE
        fragmentContainer.visibility = View.VISIBLE
        // A sub page hidden earlier is shown again; otherwise it is added and gets a callback that
        // removes it later.
        if (subPage.isHidden) {
            fragmentTransaction.show(subPage)
        } else {
            Logger.info(TAG, "first enter, create instance")
            fragmentTransaction.add(R.id.fragment_container, subPage)
            // The sub page asks to be removed again when it closes.
            subPage.setOnRemoveCallback {
                removeSubPage(subPage)
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * Toolbars stay hidden only when the presenter is a PrivacyProtectTextDetectPresenter
     * reporting full screen; any other presenter, or null, leads to showToolbars.
     */
    override fun removeSubPage(subPage: SubPage?) {
        if (subPage !is Fragment) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        updateHideButtonVisibility()
        if (presenter is PrivacyProtectTextDetectPresenter
            && (presenter as PrivacyProtectTextDetectPresenter).isFullScreen
        ) {
            hideToolbars()
        } else {
            showToolbars()
        }
        fragmentTransaction.remove(subPage).commit()
    }

   override fun onDetectionComplete() {
        enableButtons()
        promptSuccess()
    }

    /**
     * The first call for an id inflates, adds and places a transparent overlay; later calls for
     * that id only swap its bitmap.
     */
    override fun initMosaicView(id: Int, mosaicBitmap: Bitmap, positionOnBitmap: Rect) {
        Logger.info(
            TAG, "initMosaicView, id=$id position=$positionOnBitmap " +
                    "matrix=${backgroundView.imageMatrix} thread=${Thread.currentThread()
                        .name}$mosaicBitmap"
        )
        if (mosaicViews[id] == null) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.view_mosaic, mosaickedBackground, false) as ImageView
            mosaicViews[id] = view
            mosaickedBackground.addView(mosaicViews[id])
            mosaicViews[id]?.setOnClickListener {
                onMosaicItemClick(id, it)
            }

            // The rect from Geometries.map, using the bitmap rect and the background's current
            // image matrix, gives size and position. Sizes are truncated to Int, so a width of
            // 120.9 becomes 120 px, while x and y keep their float values.
            val mosaicPaddingRect = Geometries.map(positionOnBitmap, backgroundView.imageMatrix)
            mosaicViews[id]?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = mosaicPaddingRect.width().toInt()
                layoutParams.height = mosaicPaddingRect.height().toInt()
                it.layoutParams = layoutParams
                it.x = mosaicPaddingRect.left
                it.y = mosaicPaddingRect.top
                // Starts fully transparent, so it stays invisible until fadeInMosaic or
                // setMosaicAlpha raises its alpha.
                it.alpha = 0f
                mosaicBackgroundListener()
            }
        }
        mosaicViews[id]?.setImageBitmap(mosaicBitmap)
    }

    /**
     * Suspends the caller until the 400 ms alpha animation's end action resumes it, letting the
     * presenter run steps after the mosaic is fully visible.
     */
    override suspend fun fadeInMosaic(id: Int) {
        Logger.info(TAG, "fadeInMosaic, id=$id")
        suspendCoroutine<Unit> {
            mosaicViews[id]?.animate()
                ?.alpha(1f)
                ?.setDuration(400L)
                ?.withEndAction {
                    it.resume(Unit)
                }
        }
    }

    /**
     * Same suspension as fadeInMosaic, resuming once the overlay has reached alpha 0.
     */
    override suspend fun fadeOutMosaic(id: Int) {
        Logger.info(TAG, "fadeOutMosaic, id=$id")
        suspendCoroutine<Unit> {
            mosaicViews[id]?.animate()
                ?.alpha(0f)
                ?.setDuration(400L)
                ?.withEndAction {
                    it.resume(Unit)
                }
        }
    }

    /**
     * Sets alpha 0 at once, with no animation and without removing the view.
     */
    override fun hideMosaic(id: Int) {
        mosaicViews[id]?.alpha = 0f
    }

    override fun setMosaicAlpha(id: Int, alpha: Float) {
        Logger.info(TAG, "fadeOutMosaic, id=$id")
        mosaicViews[id]?.alpha = alpha
    }

    /**
     * Removes every overlay and empties the map so the next initMosaicView inflates new views,
     * then detaches both touch listeners until they are set again.
     */
    override fun clearMosaics() {
        mosaicViews.forEach {
            mosaickedBackground.removeView(mosaicViews[it.key])
        }
        mosaicViews.clear()
        backgroundView.setOnTouchListener(null)
        mosaickedBackground.setOnTouchListener(null)
    }

    override fun startParticleAnimation() {
        Logger.info(TAG, "startParticleAnimation")
        particleAnimate.show()
    }

    override fun stopParticleAnimation() {
        Logger.info(TAG, "stopParticleAnimation")
        particleAnimate.hide()
    }

    /**
     * The toggle is INVISIBLE in landscape and VISIBLE otherwise.
     */
    override fun updateHideButtonVisibility() {
        hideView?.visibility = if (ScreenUtil.isLandscape()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Returns silently below STARTED; otherwise, on the main thread, picks the message by
     * hasPrivacyArea, which a null presenter treats as false, then vibrates once for 40 ms.
     */
    override fun promptSuccess() {
        val currentState = activity.lifecycle.currentState
        Logger.info(TAG, "promptSuccess, currentState=$currentState")
        if (!currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "promptSuccess now")
            if (presenter?.hasPrivacyArea() == true) {
                toast.showTipDefault(R.string.hide_privacy_info, Toast.LENGTH_SHORT)
            } else {
                toast.showTipDefault(R.string.no_recognized_content, Toast.LENGTH_SHORT)
            }
            VibrationManager.setVibrate(true)
            VibrationManager.makeDeviceVibrationOneShot(activity, 40L)
        }
    }

    /**
     * Same lifecycle check as promptSuccess, but always shows the no-content tip and does not
     * vibrate.
     */
    override fun promptFail() {
        val currentState = activity.lifecycle.currentState
        Logger.info(TAG, "promptFail, currentState=$currentState")
        if (!currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "promptFail now")
            toast.showTipDefault(R.string.no_recognized_content, Toast.LENGTH_SHORT)
        }
    }

    override fun showProcessFailedTip() {
        toast.showTipDefault(R.string.long_screenshot_too_long_process_failed, Toast.LENGTH_SHORT)
    }

    /**
     * The margin is changed in place and the params are assigned back so the view lays itself out
     * again; params that are not MarginLayoutParams keep their margins.
     */
    override fun setActionBarTopMargin(topMargin: Int) {
        actionBar.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
            layoutParams = layoutParams
        }
    }

    /**
     * Both views get the same margin plus 14 dp; if ScreenUtil.dp2Px(14f) returns 42, a
     * bottomMargin of 100 gives 142 px.
     */
    override fun setBottomMargin(bottomMargin: Int) {
        menuItems.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                bottomMargin + ScreenUtil.dp2Px(14f)
            layoutParams = layoutParams
        }
        fragmentContainer.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                bottomMargin + ScreenUtil.dp2Px(14f)
            layoutParams = layoutParams
        }
    }

    override fun setPresenter(presenter: PrivacyProtectPresenterContract?) {
        this.presenter = presenter
    }

    /**
     * Listener on the mosaic layer: down records the time, moves go through the 300 ms filter, up
     * asks for a render refresh. Returning true claims the whole gesture.
     */
    private fun onBackgroundTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                recordTouchTime()
            }
            MotionEvent.ACTION_MOVE -> {
                handleTouchMove(event)
            }
            MotionEvent.ACTION_UP -> {
                presenter?.refreshRectRender()
            }
        }
        return true
    }

    /**
     * Gives the background image its touch handling; clearMosaics removes it again.
     */
    override fun setBackgroundTouchListener() {
        backgroundView.setOnTouchListener { view, event -> onMosaicAreaTouch(view, event) }
    }

    /**
     * Like onBackgroundTouch, except that ACTION_UP hands the event itself to processTouchEvent.
     */
    private fun onMosaicAreaTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                recordTouchTime()
            }
            MotionEvent.ACTION_MOVE -> {
                handleTouchMove(event)
            }
            MotionEvent.ACTION_UP -> {
                presenter?.processTouchEvent(event)
            }
        }
        return true
    }

    /**
     * Replaces the container's content with the chat or common background layout, centred and
     * matching the parent, then binds backgroundView and mosaickedBackground from that new layout.
     */
    override fun setChatMode(isChatView: Boolean) {
        Logger.info(TAG, "isChatView:$isChatView")
        this.isChatView = isChatView
        val containerView: RelativeLayout = activity.findViewById(R.id.background_container)
        val backGroundView: View
        val layoutParma =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        layoutParma.addRule(RelativeLayout.CENTER_IN_PARENT)
        if (isChatView) {
            containerView.removeAllViews()
            backGroundView = activity.layoutInflater.inflate(R.layout.chat_mosaic_area_background, null)
            containerView.addView(backGroundView, layoutParma)
        } else {
            containerView.removeAllViews()
            backGroundView = activity.layoutInflater.inflate(R.layout.common_mosaic_area_background, null)
            containerView.addView(backGroundView, layoutParma)
        }

        backgroundView = activity.findViewById(R.id.background)
        mosaickedBackground = activity.findViewById(R.id.mosaickedBackground)
    }

    /**
     * Launched in the activity's lifecycleScope, so the update is cancelled if the activity is
     * destroyed first.
     */
    private fun onMosaicItemClick(id: Int, view: View) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            presenter?.updateSelectedArea(id)
        }
    }

    private fun onSaveClick(view: View) {
        Logger.info(TAG, "click save view")
        presenter?.trySavePicture()
    }

    private fun onMosaicClick(view: View) {
        Logger.info(TAG, "click mosaic view")
        presenter?.pullUpStyleSelectionPage()
    }

    private fun onShareClick(v: View) {
        Logger.info(TAG, "click share view")
        presenter?.sharePicture()
    }

    /**
     * Reports the exit before handing the back press to the activity.
     */
    private fun onBackClick(v: View) {
        Logger.info(TAG, "click back")
        getKoin().get<PrivacyProtectReporter>().reportScreenshotMode()
        activity.onBackPressed()
    }

    /**
     * Clicks reach the presenter only while the toggle is VISIBLE.
     */
    private fun onHideClick(v: View) {
        if (hideView.visibility == View.VISIBLE) {
            presenter?.updateFullScreenStatus()
        }
    }

    /**
     * Reports the dismissal, restores the toggle and toolbars, then enables the buttons and shows
     * the detection tip.
     */
    fun onKnowClick() {
        getKoin().get<PrivacyProtectReporter>().reportMotion("know")
        updateHideButtonVisibility()
        enterFullScreen()
        onDetectionComplete()
    }

    private fun onGuideDialogDismiss(dialogInterface: DialogInterface) {
        onKnowClick()
    }

    private fun onGuideDialogConfirm(dialogInterface: DialogInterface, which: Int) {
        Logger.info(TAG, "click positive button")
    }

    /**
     * Disabling clears only clickability and leaves each button's alpha as it was.
     */
    override fun setOperationEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            enableButtons()
            return
        }
        listOf(saveView, mosaicView, shareView).forEach {
            it.isClickable = false
        }
    }

    /**
     * Also restores the toggle's alpha, although its clickability is never changed here.
     */
    override fun enableButtons() {
        Logger.info(TAG, "enableButtons")
        saveView.isClickable = true
        saveView.alpha = 1.0f
        mosaicView.isClickable = true
        mosaicView.alpha = 1.0f
        shareView.isClickable = true
        shareView.alpha = 1.0f
        hideView.alpha = 1.0f
    }

    fun recordTouchTime() {
        lastTouchTime = System.currentTimeMillis()
    }

    /**
     * With a down at t=1000, a move at 1200 or exactly 1300 is dropped because the check is
     * strict, and one at 1301 is forwarded.
     */
    fun handleTouchMove(event: MotionEvent) {
        // Moves within 300 ms of the touch down are not forwarded.
        if (System.currentTimeMillis() - this.lastTouchTime > 300) {
            presenter?.onRenderTouchEvent(event)
        }
    }

}
