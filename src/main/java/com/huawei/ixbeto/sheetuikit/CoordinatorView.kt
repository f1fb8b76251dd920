/*
 * Drives an activity's bottom sheet on top of the HwBottomSheetBehavior resolved from the activity
 * scope. setSubtitle is the setup call: it sets the title, state heights and offsets, registers
 * sheetCallback and wires the title bar, blur and banner behaviour. After that, the behavior's
 * callbacks flow into sheetCallback, which recomputes container heights, pushes them to the bound
 * FooterHeightProvider, informs the optional presenter and finishes the activity once state 6 is
 * reached. touchedByUser, dismissCallback and the cached heights are shared between the touch
 * listeners, the callback and the public SheetView/SheetController methods.
 */
package com.huawei.ixbeto.sheetuikit

import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.TextUtilsCompat
import androidx.fragment.app.FragmentActivity
import app.log.Logger
import app.util.AccessibilityUtil
import app.util.PackageUtil
import app.util.StateHolder
import com.huawei.hag.abilitykit.proguard.SheetController
import com.huawei.ixbeto.hitouchcommon.common.util.CloseOperationRecorder
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager
import com.huawei.ixbeto.sheetuikit.banner.FloatBannerBehavior
import com.huawei.ixbeto.sheetuikit.blur.BlurViewManager
import app.ixbeto.sheet.FooterHeightProvider
import app.ixbeto.sheet.SheetView
import app.ixbeto.sheet.blur.HeaderBlurManager
import app.ixbeto.sheet.fragment.FragmentHost
import app.sheet.titlebar.BottomSheetTitleBar
import com.huawei.scanner.basicmodule.circleSelf
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.WindowModeHelper
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.HwBottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import java.util.Locale

/**
 * Every view lookup goes through requireViewById on the activity. The activity layout must already
 * contain bottom_sheet when this object is built, because bottomSheetBehavior resolves that view
 * eagerly during construction.
 */
class CoordinatorView(private val activity: FragmentActivity, private val activityScope: Scope) : SheetView,
    SheetController, KoinComponent {
    companion object {
        private const val TAG = "CoordinatorView"
    }

    /**
     * Set to true by a touch-down on the title bar or the arrow bar. It is cleared on every state
     * change other than 1, so it only lasts through one drag gesture.
     */
    private var touchedByUser = false

    /**
     * Cache for setMinHeight. It starts at 0 and is reset to the default in setSubtitle, so
     * repeated requests for the same height skip calling the behavior.
     */
    private var centerStateHeight: Int = 0 // record last center state height

    /**
     * Mirrors bottomSheetBehavior.fullStateTopOffset. setFullStateTopOffset keeps the two in step,
     * and updateBottomSheetViewHeight reads this copy.
     */
    private var fullStateTopOffset: Int = 0

    /**
     * Becomes true after the banner fragment is first added in hide(). Later calls then only show
     * the fragment again instead of adding it a second time.
     */
    private var isFloatBannerShown: Boolean = false
    /**
     * Half the real screen height; for example, a 2400 px screen gives 1200.
     */
    private val defaultCenterStateHeight by lazy {
        ScreenUtil.getRealScreenHeightPixels(activity) / 2
    }
    /**
     * Status bar height plus the ui_8_dp dimension converted to int pixels.
     */
    private val defaultFullStateTopOffset by lazy {
        ScreenUtil.getStatusBarHeight(activity) + activity.resources.getDimension(R.dimen.ui_8_dp).toInt()
    }
    private val bottomSheetView by lazy {
        activity.requireViewById<View>(R.id.bottom_sheet)
    }
    /**
     * Resolved eagerly with bottomSheetView as a parameter, which forces the lazy view lookup
     * inside the constructor.
     */
    private val bottomSheetBehavior: HwBottomSheetBehavior =
        activityScope.get<HwBottomSheetBehavior> { parametersOf(bottomSheetView) }
    private val innerSheetContainer by lazy {
        activity.requireViewById<FrameLayout>(R.id.inner_sheet_container)
    }
    private val blurViewManager: BlurViewManager? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        activityScope.getOrNull<BlurViewManager> { parametersOf(activity) }
    }

    private val headerBlurViewManager: HeaderBlurManager? =
        activityScope.getOrNull<HeaderBlurManager> { parametersOf(activity) }
    private var savedOffset = 0
    private var sheetObserver: FooterHeightProvider? = null
    private val bannerContainer: FrameLayout by lazy {
        activity.requireViewById<FrameLayout>(R.id.bannerContainer)
    }
    private val floatBannerHolder: FragmentHost? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        activityScope.getOrNull<FragmentHost>()
    }
    private val sheetRoundRadius: Int by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.emui_corner_radius_xlarge)
    }
    private val appChecker: StateHolder by inject()
    private val presenter: CoordinatorPresenter? by lazy {
        activityScope.getOrNull<CoordinatorPresenter> { parametersOf(activity, activityScope) }
    }
    private val titleBar: BottomSheetTitleBar by lazy {
        get<BottomSheetTitleBar> { parametersOf(activity) }
    }

    private var dismissCallback: (() -> Unit)? = null

    /**
     * Listener registered in setSubtitle. Every height update here reads the current title, action
     * and footer heights, so those must be current before the behavior reports slides.
     */
    private val sheetCallback = object : HwBottomSheetBehavior.BottomSheetCallback {
        override fun onParentHeightChanged(view: View, parentHeight: Int) {
            Logger.logInfo(TAG, "onContentFullHeightChanged")
            updateFullStateHeight(parentHeight)
        }

        // All three container heights are recomputed on every slide frame, so the provider always
        // gets values matching the sheet's current top.
        override fun onSlide(view: View, slideOffset: Float, parentHeight: Int) {
            Logger.logInfo(TAG, "onSlide")
            updateFullStateHeight(parentHeight)
            updateCenterContainerHeight(parentHeight)
            updateContainerCurrentHeight(view, parentHeight)
        }

        // The order matters here. The title bar sees the new state first; then state 6 runs and
        // clears the dismiss callback exactly once before finishing; touch tracking is reset; only
        // states 3, 4 and 5 reach the presenter. Corners, blur and the accessibility announcement
        // are refreshed on every state.
        override fun onStateChanged(view: View, newState: Int) {
            Logger.logInfo(TAG, "onStateChanged $view, $newState")
            notifyStateChanged(newState)

            // state 6: the sheet is hidden, so the page is closed
            if (newState == 6) {
                dismissCallback?.invoke()
                dismissCallback = null
                activity.finish()
            }
            // state 1: the user is still dragging
            if (newState != 1) {
                touchedByUser = false
            }

            if (isStableState(newState)) {
                presenter?.onSheetStateChanged(newState)
                presenter?.onSheetStateSettled()
            }

            circleBottomSheet()
            showBlurEffects()
            updateSoundFromDrag(newState)
        }

        // Reports only the states accepted by isStableState to the presenter, without touching the
        // title bar or the container heights.
        override fun onStateChangedAfterDrag(newState: Int) {
            if (isStableState(newState)) {
                presenter?.onSheetStateChangedAfterDrag(newState)
            }
        }
    }

    private fun notifyStateChanged(state: Int) {
        titleBar.updateBarState(state, isPresenterFlagSet())
    }

    /**
     * States 1, 2 and 6 return early. States 3, 4 and 5 map to drawer_expanded, drawer_folded and
     * drawer_hide, and any other state keeps stringId at 0 and also returns. The text is announced
     * through accessibility. When touch exploration is on, a 40 ms one-shot vibration follows.
     */
    private fun updateSoundFromDrag(newState: Int) {
        if (newState == 1) {
            Logger.logInfo(TAG, "updateSoundFromDrag return state dragging")
            return
        } else if (newState == 2) {
            Logger.logInfo(TAG, "updateSoundFromDrag return state settling")
            return
        } else if (newState == 6) {
            Logger.logInfo(TAG, "updateSoundFromDrag return state hide")
            return
        }
        var stringId = 0
        stringId = when (newState) {
            3 -> R.string.drawer_expanded
            4 -> R.string.drawer_folded
            5 -> R.string.drawer_hide
            else -> stringId
        }
        if (stringId == 0) {
            Logger.logInfo(TAG, "updateSoundFromDrag sound text == 0")
            return
        }
        Logger.logInfo(TAG, "updateSoundFromDrag sound for select text")
        activity.applicationContext.also { context ->
            val selectText = context.getString(stringId)
            AccessibilityUtil.announceText(context, selectText)
            if (AccessibilityUtil.isTouchExplorationOn(context)) {
                VibrationManager.setVibrate(true)
                VibrationManager.makeDeviceVibrationOneShot(context, 40L)
            }
        }
    }

    private fun isStableState(newState: Int): Boolean {
        return newState == 4 ||
                newState == 3 ||
                newState == 5
    }

    /**
     * With no presenter this is false, which also turns off the fold-to-5 branch of onClickArrow.
     */
    private fun isPresenterFlagSet(): Boolean {
        return presenter?.canFoldToBottom() ?: false
    }

    private fun setSheetToBottomState(needTempHide: Boolean, extraWorkAfterToBottom: (() -> Unit)?) {
        CoroutineScope(Dispatchers.Main).launch {
            Logger.logInfo(TAG, "setSheetToBottomState: $needTempHide")
            bottomSheetBehavior.setState(5)
            if (!needTempHide) {
                return@launch
            }
            delay(300)
            extraWorkAfterToBottom?.invoke()
            bottomSheetView.visibility = View.GONE
        }
    }

    /**
     * Finishes the activity directly when the current package matches the fixed name and
     * appChecker.flag is set. Otherwise it moves the behavior to state 6, and sheetCallback then
     * runs dismissCallback and finishes.
     */
    private fun closeSheetOrFinish() {
        val context = BaseAppUtil.getContext()
        val isKitNotOnTopByStack = PackageUtil.isCurrentPackage(context, "com.huawei.ixbeto") && appChecker.flag
        if (isKitNotOnTopByStack) {
            activity.finish()
        } else {
            hideBottomSheet()
        }
    }

    private fun hideBottomSheet() {
        bottomSheetBehavior.setState(6)
    }

    /**
     * Sheet height is the screen height without the navigation bar minus the full-state top
     * offset; for example, 2300 - 100 gives 2200. Only the height field of the existing params
     * object is changed here.
     */
    private fun updateBottomSheetViewHeight() {
        val params = bottomSheetView.layoutParams
        params.height = ScreenUtil.getScreenHeightWithoutNavigationBar() - fullStateTopOffset
        Logger.logInfo(TAG, "updateBottomSheetViewHeight bottomSheet height: ${params.height}")
    }

    /**
     * Uses the center-state offset instead of the view's top. For example, a parent of 2300,
     * center offset 1200, title 150, action 0 and footer 200 gives 750, which is passed to
     * setContentHeight.
     */
    private fun updateCenterContainerHeight(parentHeight: Int) {
        val centerHeight = parentHeight - bottomSheetBehavior.centerStateTopOffset - bottomSheetTitleHeight -
            visibleSheetActionHeight - visibleSheetFooterHeight
        sheetObserver?.setContentHeight(centerHeight)
    }

    /**
     * Same subtraction as the other two height methods, but starting from the view's live top. The
     * value therefore shrinks as the sheet is dragged down, and it is passed to setHeaderHeight.
     */
    private fun updateContainerCurrentHeight(view: View, parentHeight: Int) {
        val top = view.top
        val currentHeight = parentHeight - top - bottomSheetTitleHeight - visibleSheetActionHeight -
            visibleSheetFooterHeight
        Logger.logInfo(TAG, "updateContainerCurrentHeight parentHeight:$parentHeight,top:$top,title:" +
            "${titleBar.getBarState()}," + "getVisibleSheetFooterHeight:" +
            "$visibleSheetFooterHeight, getVisibleSheetActionHeight: $visibleSheetActionHeight")
        sheetObserver?.setHeaderHeight(currentHeight)
    }

    /**
     * For example, a parent of 2300, full offset 100, title 150, action 0 and footer 200 gives
     * 1850. That value is applied to inner_sheet_container's layout height and also passed to
     * setFooterHeight.
     */
    private fun updateFullStateHeight(parentHeight: Int) {
        val fullHeight = parentHeight - bottomSheetBehavior.fullStateTopOffset - bottomSheetTitleHeight -
            visibleSheetActionHeight - visibleSheetFooterHeight
        innerSheetContainer.layoutParams = innerSheetContainer.layoutParams.apply { height = fullHeight }
        sheetObserver?.setFooterHeight(fullHeight)
    }

    private fun circleBottomSheet() {
        bottomSheetView.circleSelf(sheetRoundRadius, true)
    }

    /**
     * The banner behavior is attached only when bannerContainer sits directly in a
     * CoordinatorLayout. With any other params type, nothing changes and the "done" log line is
     * skipped.
     */
    private fun initBannerBehavior() {
        Logger.logInfo(TAG, "initBannerBehavior")
        val bannerBehavior: FloatBannerBehavior by inject()
        bannerBehavior.setDependentView(bottomSheetView)
        bannerContainer.layoutParams.run {
            if (this is CoordinatorLayout.LayoutParams) {
                behavior = bannerBehavior
                bannerContainer.requestLayout()
                bannerContainer.bringToFront()
                Logger.logInfo(TAG, "initBannerBehavior done")
            }
        }
    }

    /**
     * Under a right-to-left locale, the coordinator itself is laid out left-to-right while each of
     * its current children is set back to RTL. Children added later are not covered.
     */
    private fun initCoordinatorLayout() {
        val coordinatorLayout: CoordinatorLayout = activity.requireViewById(R.id.coordinatorLayout)
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            coordinatorLayout.layoutDirection = View.LAYOUT_DIRECTION_LTR
            Logger.logInfo(TAG, "initCoordinatorLayout to LTR")
            for (i in 0 until coordinatorLayout.childCount) {
                coordinatorLayout.getChildAt(i).layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
        }
        // Returning false leaves every touch unconsumed, so child views and behaviors still
        // receive it.
        coordinatorLayout.setOnTouchListener { view, motionEvent ->
            // the touch event is not consumed here
            false
        }
    }

    /**
     * Stores the callback and then closes. The callback runs only when sheetCallback sees state 6.
     */
    override fun setOnDismissCallback(callback: (() -> Unit)?) {
        Logger.logInfo(TAG, "closeBottomSheet")
        dismissCallback = callback
        closeSheetOrFinish()
    }

    override fun hide(action: (() -> Unit)?) = setOnDismissCallback(action)

    override fun isRegionSelectMode(): Boolean = isPresenterFlagSet()

    /**
     * The first call adds the banner fragment into bannerContainer, after passing the inner
     * container's y position and the sheet width to the holder. Later calls only show it again if
     * it is hidden. Nothing is committed when there is no holder or no fragment.
     */
    override fun hide() {
        Logger.logInfo(TAG, "showFloatBanner")
        val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        val transaction = fragmentManager.beginTransaction()
        floatBannerHolder?.getFragment()?.let {
            if (!isFloatBannerShown) {
                floatBannerHolder?.setOffset(
                    innerSheetContainer.y.toInt()
                )
                floatBannerHolder?.setHeight(bottomSheetView.width)
                transaction.add(R.id.bannerContainer, it)
                isFloatBannerShown = true
            } else if (it.isHidden) {
                transaction.show(it)
            }
            transaction.commit()
        }
    }

    /**
     * Hides the banner fragment only when it is added and visible, so calling this repeatedly
     * commits no empty transactions.
     */
    override fun resetLayout() {
        Logger.logInfo(TAG, "hideFloatBanner")
        val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        val transaction = fragmentManager.beginTransaction()
        floatBannerHolder?.getFragment()?.let {
            if (it.isAdded && !it.isHidden) {
                transaction.hide(it)
                transaction.commit()
            }
        }
    }

    /**
     * Converts a height into a drag top offset; for example, 2300 - 800 gives 1500.
     */
    override fun setPeekHeight(peekHeight: Int) {
        val offset = ScreenUtil.getScreenHeightWithoutNavigationBar() - peekHeight
        bottomSheetBehavior.setViewDragTopOffset(offset)
    }

    override fun getPeekHeight(): Int {
        return defaultCenterStateHeight
    }

    /**
     * A null value restores the default half-screen height. Otherwise the title bar state value is
     * added, so 600 with 120 gives 720. An unchanged result returns before the behavior is
     * touched.
     */
    override fun setMinHeight(minHeight: Int?) {
        val centerHeight = if (minHeight == null) {
            defaultCenterStateHeight
        } else {
            minHeight + titleBar.getBarState()
        }
        Logger.logInfo(TAG, "updateBottomSheetCenterHeight $centerStateHeight -> $centerHeight")

        if (centerStateHeight == centerHeight) return

        bottomSheetBehavior.setCenterStateHeight(centerHeight)
        centerStateHeight = centerHeight
    }

    /**
     * A null value restores the default offset and lets the header go out of view. A given height
     * becomes a top offset from the real screen height, for example 2400 - 1800 = 600, and keeps
     * the header visible. The sheet view height is then recomputed from the new offset.
     */
    override fun setMaxHeight(maxHeight: Int?) {
        val fullHeight = if (maxHeight == null) {
            bottomSheetBehavior.isNeedToHoldHeaderVisible = false
            defaultFullStateTopOffset
        } else {
            bottomSheetBehavior.isNeedToHoldHeaderVisible = true
            ScreenUtil.getRealScreenHeightPixels(activity) - maxHeight
        }
        setFullStateTopOffset(fullHeight)
        updateBottomSheetViewHeight()
    }

    override fun setTitle(title: String) {
        titleBar.setTitleText(title)
        setArrowAndTouchListeners()
    }

    /**
     * Both touch listeners only record touchedByUser and return false, so dragging still reaches
     * the behavior.
     */
    private fun setArrowAndTouchListeners() {
        titleBar.setArrowViewOnClickListener { onClickArrow() }
        titleBar.setArrowBarOnTouchListener { view, motionEvent -> onArrowBarTouchDown() }
        titleBar.setBottomSheetTitleBarOnTouchListener { view, motionEvent ->
            onTitleBarTouchDown()
        }
    }

    override fun bindHeightProvider(observer: FooterHeightProvider) {
        sheetObserver = observer
    }

    override fun getSheetHeightValue(): Int {
        return titleBar.getTitleBarHeight()
    }

    override fun collapse() {
        Logger.logInfo(TAG, "openBottomSheet")
        bottomSheetView.visibility = View.VISIBLE
        bottomSheetBehavior.setState(4)
    }

    override fun isFullHeight(): Boolean {
        return bottomSheetBehavior.state >= 5
    }

    override fun expandFully() {
        Logger.logInfo(TAG, "openBottomSheetToFull")
        bottomSheetBehavior.setState(3)
    }

    override fun getFooterHeight(): Int {
        return bottomSheetView.width
    }

    /**
     * Binds the presenter's tab selector only when the title bar implements TabSelectorObserver; a
     * missing presenter passes null.
     */
    private fun bindPresenterTabSelector() {
        if (titleBar is TabSelectorObserver) {
            (titleBar as TabSelectorObserver).bind(presenter?.getTabSelector())
        }
    }

    fun refreshTitle() {
        titleBar.collapse()
    }

    override fun show() = collapse()

    override fun refreshLayout() = updateContainerHeight()

    /**
     * Hides the title bar arrow without changing the sheet state.
     */
    override fun animateIn() {
        titleBar.setArrowVisible(false)
    }

    /**
     * Does nothing in multi-window mode. Otherwise it centres the sheet horizontally from its
     * layout width, for example (1080 - 800) / 2 = 140, and aligns the banner to the same x.
     */
    override fun animateOut() {
        Logger.logInfo(TAG, "isInMultiWindowMode:${activity.isInMultiWindowMode}")
        if (WindowModeHelper.isInMultiWindowMode(activity)) {
            return
        }
        ScreenUtil.rasterizeDrawerFooter(bottomSheetView, activity, 0)
        ScreenUtil.rasterizeDrawerFooter(bannerContainer, activity, 0)

        val viewWidth = bottomSheetView.layoutParams.width
        bottomSheetView.x = ((ScreenUtil.getRealScreenWidthPixels(activity) - viewWidth) / 2).toFloat()
        bannerContainer.x = bottomSheetView.x
    }

    /**
     * The bar state value is the base height, and an offset different from savedOffset is added to
     * it. For the fixed package name checked here, the base state height ignores the offset while
     * the bottom state height still includes it.
     */
    override fun setTopInset(offset: Int) {
        var stateHeight: Int = titleBar.getBarState()
        if (offset != savedOffset) {
            stateHeight += offset
        }
        bottomSheetBehavior.setBottomStateHeight(stateHeight)
        when {
            PackageUtil.isCurrentPackage(activity.applicationContext, "com.huawei.scanner") -> {
                bottomSheetBehavior.setBaseStateHeight(titleBar.getBarState())
            }
            else -> {
                bottomSheetBehavior.setBaseStateHeight(stateHeight)
            }
        }
    }

    /**
     * Runs the same three height updates as onSlide, but uses the behavior's stored parent height
     * and the sheet view, so callers can refresh heights without a slide.
     */
    fun updateContainerHeight() {
        Logger.logInfo(TAG, "updateContainerHeight")
        updateFullStateHeight(bottomSheetBehavior.parentHeight)
        updateCenterContainerHeight(bottomSheetBehavior.parentHeight)
        updateContainerCurrentHeight(bottomSheetView, bottomSheetBehavior.parentHeight)
    }

    /**
     * Uses a fixed dimension when the title bar reports expanded, and otherwise the bar state
     * value.
     */
    private val bottomSheetTitleHeight: Int
        get() {
            return if (titleBar.isExpanded()) {
                BaseAppUtil.getContext()
                    .resources
                    .getDimensionPixelSize(R.dimen.bottom_sheet_title_height_when_title_hide)
            } else {
                titleBar.getBarState()
            }
        }

    /**
     * Both heights fall back to 0 until bindHeightProvider is called, so early height calculations
     * ignore the action and footer areas.
     */
    private val visibleSheetActionHeight: Int
        get() {
            return sheetObserver?.getContentHeight() ?: 0
        }
    private val visibleSheetFooterHeight: Int
        get() {
            return sheetObserver?.getVisibleFooterHeight() ?: 0
        }

    /**
     * Always use this instead of writing the behavior field directly, so the local copy read by
     * updateBottomSheetViewHeight stays in step.
     */
    fun setFullStateTopOffset(offset: Int) {
        bottomSheetBehavior.fullStateTopOffset = offset
        fullStateTopOffset = offset
    }

    fun showBlurEffects() {
        blurViewManager?.run {
            setBlurRequested(true)
            updateBlurView()
        }
    }

    /**
     * The sheet blur starts at the default center height and ends at the visible footer height.
     * The header blur spans from that same height up by the provider's header height, for example
     * from 1200 to 1350 with a 150 header.
     */
    fun updateBlurViews() {
        blurViewManager?.setBlurViews(listOf(bottomSheetView))
        blurViewManager?.setTopOffset(defaultCenterStateHeight)
        blurViewManager?.setBottomOffset(visibleSheetFooterHeight)
        blurViewManager?.setMergeVertical(true)
        headerBlurViewManager?.setBottomOffset(defaultCenterStateHeight)
        headerBlurViewManager?.setTopOffset(defaultCenterStateHeight + getSheetHeaderHeight())
    }

    fun getSheetHeaderHeight() = sheetObserver?.getHeaderHeight() ?: 0

    private fun onTitleBarTouchDown(): Boolean {
        Logger.logInfo(TAG, "bottomSheetTitleBar onTouchDown")
        touchedByUser = true
        return false
    }

    private fun onArrowBarTouchDown(): Boolean {
        Logger.logInfo(TAG, "arrowBar onTouchDown")
        touchedByUser = true
        return false
    }

    /**
     * Replaces any stored dismiss callback with the presenter's close callback, which is null
     * without a presenter. It then reports the current state, records a close-by-cross quit when a
     * recorder is registered, and closes.
     */
    fun onCloseButtonClicked() {
        dismissCallback = presenter?.getCloseCallback()
        presenter?.onCloseClicked(bottomSheetBehavior.state)
        getKoin().getOrNull<CloseOperationRecorder>()?.markQuitByClickCross()
        closeSheetOrFinish()
    }

    /**
     * Answers the behavior's canSheetMoveListener. Without a presenter, every flag defaults to
     * true and the sheet moves. Otherwise the sheet must be draggable, and either the presenter
     * allows movement or the user touched the title area while touch movement is allowed. A scroll
     * quit is recorded whenever the presenter allows movement or a touch happened, even if the
     * result is false.
     */
    private fun isSheetRealCanMove(): Boolean {
        val canSheetMoveByPresenter = presenter?.canSheetMove() ?: true
        if (canSheetMoveByPresenter || touchedByUser) {
            try {
                getKoin().getOrNull<CloseOperationRecorder>()?.markQuitByScroll()
            } catch (e: IllegalArgumentException) {
                Logger.error(TAG, "isSheetRealCanMove: IllegalArgumentException")
            }
        }
        val isDraggable = presenter?.isSheetDraggable() ?: true
        val canMoveByTouch = presenter?.canMoveByTouch() ?: true
        return isDraggable &&
                (canSheetMoveByPresenter || touchedByUser && canMoveByTouch)
    }

    /**
     * In state 4 with the presenter flag set, the arrow moves the sheet to 5. Any other case first
     * notifies the presenter and then moves to 4.
     */
    fun onClickArrow() {
        Logger.logInfo(TAG, "onClickArrow")
        if (bottomSheetBehavior.state == 4 && isPresenterFlagSet()) {
            bottomSheetBehavior.setState(5)
        } else {
            presenter?.onArrowClicked()
            bottomSheetBehavior.setState(4)
        }
    }

    /**
     * Full setup sequence, meant to run once before the sheet is used. Skip flags are applied only
     * when the presenter asks for them, and the default heights are written to both the behavior
     * and the local caches before sheetCallback is registered.
     */
    override fun setSubtitle(title: String) {
        Logger.logInfo(TAG, "initBottomSheet")
        setTitle(title)
        if (presenter?.shouldSkipCenter() == true) {
            bottomSheetBehavior.isSkipCenter = true
        }
        if (presenter?.shouldSkipBottom() == true) {
            bottomSheetBehavior.isSkipBottom = true
        }
        bottomSheetBehavior.setCenterStateHeight(defaultCenterStateHeight)
        centerStateHeight = defaultCenterStateHeight
        setFullStateTopOffset(defaultFullStateTopOffset)
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback)
        bottomSheetBehavior.canSheetMoveListener = { isSheetRealCanMove() }
        bottomSheetBehavior.setBottomStateHeight(titleBar.getBarState())
        titleBar.setCloseButtonOnClickListener {
            onCloseButtonClicked()
        }
        bindPresenterTabSelector()
        circleBottomSheet()
        updateBlurViews()
        initCoordinatorLayout()
        initBannerBehavior()
    }

}
