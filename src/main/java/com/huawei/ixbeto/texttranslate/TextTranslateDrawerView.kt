/*
 * Hosts a text-translation fragment inside the activity's bottom sheet and drives that sheet
 * through HwBottomSheetBehavior. Construction only lays out the footer; initDrawerContent then
 * adds the fragment, connects its controller, height listener and the touch/click listeners, and
 * finally launches the height setup that collapses the sheet. While the sheet moves, behavior
 * callbacks turn the parent height into container, center and current heights for the fragment and
 * report each state change to the scope's BottomSheetReporter. Hiding the sheet calls the
 * presenter given by attachPresenter, so that presenter should be attached before the user can
 * close the sheet.
 */
package com.huawei.ixbeto.texttranslate

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ixbeto.sheet.sheetScope
import com.huawei.hag.abilitykit.proguard.BottomSheetReporter
import com.huawei.hag.abilitykit.proguard.DrawerPresenter
import com.huawei.hag.abilitykit.proguard.DrawerView
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SheetStateListener
import com.huawei.hag.abilitykit.proguard.StateAwareFragment
import com.huawei.ixbeto.texttranslate.eink.GlobalTextTranslateFragment
import com.huawei.ixbeto.texttranslate.sheetuikit.BaseTextTranslateFragment
import com.huawei.ixbeto.texttranslate.sheetuikit.TextTranslateFragment
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.HwBlurUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.HwBottomSheetBehavior
import com.huawei.scanner.drawerlayoutmodule.refreshArrowedState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.scope.Scope

class TextTranslateDrawerView(
    internal val activity: FragmentActivity
) : DrawerView, KoinComponent {

    /**
     * These integers are passed straight to setState and compared with the states that
     * HwBottomSheetBehavior reports in onStateChanged and through state.
     */
    companion object {
        private const val TAG = "TextTranslateDrawerView"
        private const val STATE_DRAGGING = 1
        private const val STATE_EXPANDED = 3
        private const val STATE_COLLAPSED = 4
        private const val STATE_HIDDEN = 6
    }

    /**
     * Set only on the non-e-ink path of initDrawerContent, so on e-ink
     * initBottomSheetBehaviorConfig never sets a bottom state height.
     */
    @VisibleForTesting
    internal var fragment: TextTranslateFragment? = null

    /**
     * Each view is looked up on first access, so the activity's content must already hold these
     * ids by then; setupFooter in init already needs coordinatorLayout during construction.
     */
    private val coordinatorLayout by lazy {
        activity.findViewById<View>(R.id.coordinatorLayout)
    }
    private val bottomSheet by lazy {
        activity.findViewById<View>(R.id.bottom_sheet)
    }
    private val bottomSheetBehavior by lazy {
        HwBottomSheetBehavior.create(bottomSheet)
    }
    @VisibleForTesting
    internal val behavior: HwBottomSheetBehavior?
        get() = bottomSheetBehavior
    private val hiVoiceView by lazy {
        activity.findViewById<ImageView>(R.id.hivoice)
    }
    private val titleView by lazy {
        activity.findViewById<TextView>(R.id.emotion_title)
    }
    private val closeView by lazy {
        activity.findViewById<View>(R.id.close_btn)
    }
    private val arrowView by lazy {
        activity.findViewById<ImageView>(R.id.shopping_arrow)
    }
    private val arrowBar by lazy {
        activity.findViewById<View>(R.id.tablet)
    }
    private val bottomSheetTitleBar by lazy {
        activity.findViewById<View>(R.id.tablet_bar_content_container)
    }
    private val innerSheetContainer by lazy {
        activity.findViewById<FrameLayout>(R.id.inner_sheet_container)
    }
    private var currentFragment: BaseTextTranslateFragment? = null

    /**
     * Only the exact font scales 1.75, 2.0 and 3.2 add extra space; e.g. at 2.0 the height is
     * ui_20_dp plus bottom_sheet_title_height in pixels, and any other scale adds nothing. The
     * value is cached, so later font changes are not seen by this instance.
     */
    private val titleHeight: Int by lazy {
        var extraCrossOffset = 0
        val actResource = activity.resources
        if (actResource?.configuration?.fontScale == 1.75f) {
            extraCrossOffset = BaseAppUtil.getContext().resources
                .getDimensionPixelSize(com.huawei.ixbeto.sheetuikit.R.dimen.ui_12_dp)
        } else if (actResource?.configuration?.fontScale == 2.0f) {
            extraCrossOffset = BaseAppUtil.getContext().resources
                .getDimensionPixelSize(com.huawei.ixbeto.sheetuikit.R.dimen.ui_20_dp)
        } else if (actResource?.configuration?.fontScale == 3.2f) {
            extraCrossOffset = BaseAppUtil.getContext().resources
                .getDimensionPixelSize(com.huawei.ixbeto.sheetuikit.R.dimen.ui_36_dp)
        }
        extraCrossOffset + BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.bottom_sheet_title_height)
    }

    private val activityScope: Scope? by lazy { this.activity.sheetScope }

    /**
     * Half the real screen height, e.g. 1200 px on a 2400 px screen; also the lower clamp in
     * adapterSheetByInnerContent.
     */
    private val defaultCenterStateHeight: Int by lazy {
        (ScreenUtil.getRealScreenHeightPixels(activity) * 0.5f).toInt()
    }

    private var presenter: DrawerPresenter? = null
    /**
     * Resolved during construction; if the scope or reporter is missing it stays null and every
     * state notification is skipped.
     */
    private val stateListener: BottomSheetReporter? = activityScope?.getOrNull()
    /**
     * 5 matches none of the constants above, so the first notification reports leaving state 5.
     */
    private var lastState: Int = 5
    /**
     * Upper clamp for the center height: two thirds of the real screen, e.g. 1600 px on a 2400 px
     * screen.
     */
    private val maxCenterStateHeight by lazy {
        (ScreenUtil.getRealScreenHeightPixels(activity) * (2 / 3.0f)).toInt()
    }

    /**
     * Runs after the property initializers above, so stateListener is already resolved here.
     */
    init {
        setupFooter()
    }

    /**
     * Runs on the main thread within the activity lifecycle; the 100 ms pause comes before
     * collapsing, and the job is cancelled with the lifecycle if the activity ends first.
     */
    private fun initBottomSheetBehaviorConfig() = activity.lifecycleScope.launch(Dispatchers.Main) {
        bottomSheetBehavior.fullStateTopOffset = ScreenUtil.getStatusBarHeight(this@TextTranslateDrawerView.activity)
        bottomSheetBehavior.setCenterStateHeight(defaultCenterStateHeight)
        this@TextTranslateDrawerView.fragment?.let {
            // The bottom state shows the fragment's scroll height plus the title bar.
            bottomSheetBehavior.setBottomStateHeight(it.getScrollHeight() + this@TextTranslateDrawerView.titleHeight)
        }
        delay(100)
        this@TextTranslateDrawerView.bottomSheetBehavior.setState(STATE_COLLAPSED)
    }

    /**
     * The commit is asynchronous, so the fragment's views may not exist yet when the following
     * wiring runs.
     */
    override fun initDrawerContent() {
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment: BaseTextTranslateFragment
        if (ProductUtils.isEinkProduct()) {
            fragment = get<GlobalTextTranslateFragment>()
            transaction.add(R.id.inner_sheet_container, fragment)
            transaction.show(fragment)
            transaction.commit()
        } else {
            fragment = get<TextTranslateFragment>()
            transaction.add(R.id.inner_sheet_container, fragment)
            transaction.show(fragment)
            transaction.commit()
            this.fragment = fragment
        }
        this.currentFragment = fragment

        (fragment.getController() as? StateAwareFragment)?.setStateListener(
            object : SheetStateListener {
                override val currentState: Int
                    get() = bottomSheetBehavior.state

                override fun expand() {
                    bottomSheetBehavior.setState(STATE_EXPANDED)
                }

                override fun collapse() {
                    bottomSheetBehavior.setState(STATE_COLLAPSED)
                }
            }
        )

        // Content height changes resize the center state through adapterSheetByInnerContent.
        currentFragment?.setHeightChangeListener(::adapterSheetByInnerContent)
        attachTouchAndClickListeners()
        // Launched last, so the fragment reference and listeners are in place before the delayed
        // collapse.
        initBottomSheetBehaviorConfig()
    }

    override fun updateTitleBar() {
        // On e-ink this background is replaced just below, along with a 24 dp icon size and a
        // different sheet background.
        hiVoiceView.setBackgroundResource(R.drawable.ic_text_translate)
        if (ProductUtils.isEinkProduct()) {
            hiVoiceView.setBackgroundResource(R.drawable.ic_app_translate)
            hiVoiceView.layoutParams.height = BaseAppUtil.dpToPixel(24f)
            hiVoiceView.layoutParams.width = BaseAppUtil.dpToPixel(24f)
            bottomSheet.setBackgroundResource(R.drawable.translate_harf_corners_bg)
        }
        hiVoiceView.visibility = View.VISIBLE
        titleView.visibility = View.VISIBLE
        closeView.visibility = View.VISIBLE
        titleView.text = BaseAppUtil.getContext().resources.getString(R.string.global_translate_title)
        titleView.setTextColor(activity.resources.getColor(com.huawei.ixbeto.sheetuikit.R.color.common_title_color))
        // Applies the age-large font handling to the title with 16 as the size.
        BaseAppUtil.setAgeLargeFontText(titleView, 16)
    }

    /**
     * The close view's click listener hides the sheet, which reaches presenter.close through
     * onStateChanged; it does nothing useful before attachTouchAndClickListeners has run.
     */
    override fun performClose() {
        Logger.debug(TAG, "performClose")
        closeView?.performClick()
    }

    private fun refreshArrowState(isFold: Int) {
        arrowView.refreshArrowedState(isFold)
    }

    /**
     * Runs for every state, including dragging and repeats of the same state, and updates
     * lastState only after all four reports.
     */
    private fun notifySheetStateChanged(state: Int) {
        stateListener?.onExit(lastState)
        stateListener?.onEnter(state)
        stateListener?.onTransition(lastState, state)
        stateListener?.onSettled()
        lastState = state
    }

    override fun getCurrentFragment(): BaseTextTranslateFragment? {
        return currentFragment
    }

    /**
     * The corner radius is converted from pixels to dp before it is handed to the blur call;
     * without blur support the background stays unchanged.
     */
    fun applyBlurBackground() {
        if (HwBlurUtil.isEmuiBlurSupport()) {
            val radius = ScreenUtil.px2dp(activity.resources.getDimensionPixelSize(R.dimen.emui_corner_radius_xlarge).toFloat())
            val background = activity.getDrawable(R.drawable.sheet_shape_blur_bg)
            HwBlurUtil.setViewBlurAttribute(
                activity, bottomSheet, radius, background)
        }
    }

    /**
     * E.g. parent 2000, center top offset 800, title 150: the fragment gets 1050 px for its
     * center-state content.
     */
    private fun dispatchCenterStateOffset(parentHeight: Int) {
        val centerStateOffset = parentHeight - bottomSheetBehavior.centerStateTopOffset - titleHeight
        currentFragment?.setCenterShowHeight(centerStateOffset)
    }

    /**
     * Uses the sheet's live top, so the value follows the finger; e.g. parent 2000, top 1200,
     * title 150 gives 650.
     */
    private fun dispatchSlideOffset(bottomSheet: View, parentHeight: Int) {
        val slideOffset = parentHeight - bottomSheet.top - titleHeight
        currentFragment?.setCurrentHeight(slideOffset)
    }

    /**
     * The full-state area under the status bar and title; e.g. parent 2000, status bar 100, title
     * 150 gives a 1750 px container.
     */
    private fun updateFullShowContainerHeight(parentHeight: Int) {
        val fullShowContainerHeight = parentHeight - bottomSheetBehavior.fullStateTopOffset - titleHeight
        val params = innerSheetContainer.layoutParams
        params.height = fullShowContainerHeight
        innerSheetContainer.layoutParams = params
        Logger.debug(TAG, "fullShowContainerHeight: $fullShowContainerHeight")
        currentFragment?.setFullShowContainerHeight(fullShowContainerHeight)
    }

    override fun setupFooter() {
        ScreenUtil.rasterizeDrawerFooter(coordinatorLayout, activity, 0)
    }

    /**
     * The center height is clamped to the range from half the screen to two thirds of it; on a
     * 2400 px screen a 1300 px content height plus a 150 px title gives 1450, while 1500 plus 150
     * is capped at 1600.
     */
    private fun adapterSheetByInnerContent(height: Int) {
        val sheetTop = height + titleHeight
        if (sheetTop < defaultCenterStateHeight) {
            bottomSheetBehavior.setCenterStateHeight(defaultCenterStateHeight)
        } else if (sheetTop < maxCenterStateHeight) {
            bottomSheetBehavior.setCenterStateHeight(sheetTop)
        } else {
            bottomSheetBehavior.setCenterStateHeight(maxCenterStateHeight)
        }
    }

    /**
     * Both touch listeners return false, so the event still reaches the behavior for dragging;
     * they only mark that the drag began on the title area.
     */
    private fun attachTouchAndClickListeners() {
        arrowBar.setOnTouchListener { touchedView, event ->
            Logger.debug(TAG, "arrowBar onTouchDown")
            this.isDragOnBottomSheetTitleBar = true
            false
        }
        bottomSheetTitleBar.setOnTouchListener { v, event ->
            Logger.debug(TAG, "bottomSheetTitleBar onTouchDown")
            this.isDragOnBottomSheetTitleBar = true
            false
        }
        arrowView.setOnClickListener {
            Logger.debug(TAG, "onClickArrow")
            bottomSheetBehavior.setState(STATE_COLLAPSED)
        }
        closeView.setOnClickListener {
            bottomSheetBehavior.setState(STATE_HIDDEN)
        }
        attachCallbackForBottomSheetBehavior()
    }

    private fun attachCallbackForBottomSheetBehavior() {
        // The behavior asks canSheetMove whether it may move the sheet.
        bottomSheetBehavior.canSheetMoveListener = ::canSheetMove
        bottomSheetBehavior.addBottomSheetCallback(object : HwBottomSheetBehavior.BottomSheetCallback {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Logger.debug(TAG, "onStateChanged:$newState")
                // Hiding the sheet closes the drawer through the presenter, which stays null until
                // attachPresenter.
                if (newState == STATE_HIDDEN) {
                    presenter?.close()
                }
                refreshArrowState(newState)
                if (newState != STATE_DRAGGING) {
                    // The title-bar flag stays set only while a drag is in progress.
                    isDragOnBottomSheetTitleBar = false
                }
                notifySheetStateChanged(newState)
            }
            override fun onParentHeightChanged(bottomSheet: View, parentHeight: Int) {
                Logger.debug(TAG, "onContentFullHeightChanged:$parentHeight")
                updateFullShowContainerHeight(parentHeight)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float, parentHeight: Int) {
                Logger.debug(TAG, "onSlide:$slideOffset parentHeight:$parentHeight")
                // Every slide step recomputes all three heights from the current parent height.
                updateFullShowContainerHeight(parentHeight)
                dispatchCenterStateOffset(parentHeight)
                dispatchSlideOffset(bottomSheet, parentHeight)
            }

            // Left empty on purpose.
            override fun onStateChangedAfterDrag(newState: Int) {

            }
        })
    }

    /**
     * The reference is stored before attach so that the presenter can already reach this view.
     */
    override fun attachPresenter(presenter: DrawerPresenter) {
        this.presenter = presenter
        presenter.attach(this)
    }

    /**
     * Without a fragment this returns false. When expanded, the fragment must allow outer moves
     * and either not be scrolled to its end, or the drag must have started on the title area while
     * the content scrolls up; in other states the fragment's permission alone decides.
     */
    private fun canSheetMove(): Boolean {
        val sheetCanNotMove = this.currentFragment?.canOuterSheetMove() == true
        val isRollingBottom = this.currentFragment?.isScrollEnd == true
        val isRollingUp = this.currentFragment?.isScrollingUp == true
        return if (bottomSheetBehavior.state == STATE_EXPANDED) {
            sheetCanNotMove && (!isRollingBottom || (isDragOnBottomSheetTitleBar && isRollingUp))
        } else {
            sheetCanNotMove
        }
    }

    /**
     * Set by the title-area touch listeners, cleared by any state change other than dragging, and
     * read only in canSheetMove.
     */
    @VisibleForTesting
    internal var isDragOnBottomSheetTitleBar: Boolean = false
}
