/*
 * Hosts a bottom-sheet drawer. It inflates the panel, embeds the DrawerContent fragment in
 * inner_sheet_container and drives an HwBottomSheetBehavior whose bottom, center, base and full
 * heights come from the measured title bar, the navigation bar placeholder and the reported
 * content heights. State moves both ways through the activity-scoped DrawerState: observers turn
 * requested sheet states and content heights into behavior settings, and behavior callbacks
 * publish the current state, container heights and top offset. setDrawerInitialConfig and
 * setInnerContent must be called before onCreateView, which reads them; the config is then copied
 * into DrawerViewModel, and later reads prefer that copy.
 */
package com.huawei.scanner.drawerlayoutmodule.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.DrawerHelper
import com.huawei.scanner.drawerlayoutmodule.HwBottomSheetBehavior
import com.huawei.scanner.drawerlayoutmodule.R
import com.huawei.scanner.drawerlayoutmodule.api.Drawer
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContent
import com.huawei.scanner.drawerlayoutmodule.api.FeedbackLauncher
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig
import com.huawei.scanner.drawerlayoutmodule.refreshArrowedState
import app.clicks.JitterClickFilter
import app.log.Logger
import app.util.ActivityLauncher.getDimensionPixelSizeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DrawerFragment : Fragment(), Drawer, KoinComponent {

    /**
     * Each view getter below runs findViewById again on every access, so none may be read before
     * rootLayout is assigned in onCreateView.
     */
    private val coordinatorLayout get() = rootLayout.findViewById<View>(R.id.coordinatorLayout)

    private val bottomSheet get() = rootLayout.findViewById<View>(R.id.bottom_sheet)

    private var bottomSheetBehaviorHolder = lazy { HwBottomSheetBehavior.create(bottomSheet) }

    private val bottomSheetBehavior get() = bottomSheetBehaviorHolder.value

    private val titleView get() = rootLayout.findViewById<TextView>(R.id.emotion_title)

    private val closeView get() = rootLayout.findViewById<View>(R.id.close_btn)

    private val arrowView get() = rootLayout.findViewById<ImageView>(R.id.shopping_arrow)

    private val arrowBar get() = rootLayout.findViewById<View>(R.id.tablet)

    private val bottomSheetTitleBar get() =
        rootLayout.findViewById<View>(
            R.id.tablet_bar_content_container
        )

    private val feedBackView get() = rootLayout.findViewById<ImageView>(R.id.suggestion_btn)

    private val feedBackLauncher by inject<FeedbackLauncher>()

    private val innerSheetContainer get() =
        rootLayout.findViewById<FrameLayout>(
            R.id.inner_sheet_container
        )
    /**
     * Set through setDrawerInitialConfig; used as the fallback whenever DrawerViewModel has no
     * config.
     */
    private var drawerConfig: DrawerConfig? = null

    private var drawerContent: DrawerContent? = null

    /**
     * Passed to the feedback page on each tap and then incremented, so the first tap passes 0, the
     * second 1.
     */
    private var userEnterCount = 0

    /**
     * Last navigation bar visibility applied to the placeholder; reset to false for each new view
     * so the first global change always recomputes it.
     */
    private var isNavigationBarShow = false

    internal val navigationBarPlaceHolder get() = rootLayout.findViewById<View>(R.id.navigationbar_place_holder)

    /**
     * Fallback title height: the base title dimension plus an extra that only the exact font
     * scales 1.75, 2.0 and 3.2 add; any other scale, or no activity, adds 0. For example, scale
     * 2.0 gives bottom_sheet_title_height + ui_20_dp.
     */
    private val titleHeight by lazy {
        val titleHeight = activity?.resources?.configuration?.fontScale.run {
            when (this) {
                LARGE_FONT_SCALE -> BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_12_dp)
                MEDIUM_FONT_SCALE -> BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_20_dp)
                MAX_FONT_SCALE -> BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_36_dp)
                else -> 0
            }
        }
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.bottom_sheet_title_height) + titleHeight
    }

    /**
     * Half the real screen height, computed once per instance; for example, a 2400 px screen gives
     * 1200.
     */
    private val defaultCenterStateHeight by lazy {
        (ScreenUtil.getRealScreenHeightPixels(activity) * DEFAULT_SHEET_CENTER_STATE_RATIO).toInt()
    }

    /**
     * Uses the measured heights of the close bar and arrow bar plus 8 dp once both are laid out;
     * while either still measures 0 it falls back to titleHeight.
     */
    private val realTitleHeight: Int
        get() {
            val closeHeight = bottomSheetTitleBar.measuredHeight
            val arrowHeight = arrowBar.measuredHeight
            return if (closeHeight == 0 || arrowHeight == 0) {
                titleHeight
            } else {
                closeHeight + arrowHeight +
                        (activity?.let { getDimensionPixelSizeOf(it, R.dimen.ui_8_dp) } ?: 0)
            }
        }

    /**
     * Set by setSkipCenterState and copied to isSkipCenter only in the full-offset branch of the
     * content-height observer; cleared in onDestroy.
     */
    internal var isNeedSkip = false

    /**
     * Status bar height, assigned in initBottomSheetBehaviorConfig; used as the full-state offset
     * and as the threshold for custom offsets.
     */
    internal var defaultFullStateTopOffset = 0

    /**
     * True once a touch starts on the arrow bar or title bar, and cleared by any state change
     * other than 1; canSheetMove reads it.
     */
    private var isDragOnBottomSheetTitleBar: Boolean = false

    private lateinit var rootLayout: View

    private lateinit var drawerState: DrawerState

    private lateinit var drawerViewModel: DrawerViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DrawerState is scoped to the activity, so other components share it, while
        // DrawerViewModel belongs to this fragment.
        drawerState = ViewModelProvider(requireActivity()).get(DrawerState::class.java)
        drawerViewModel = ViewModelProvider(this).get(DrawerViewModel::class.java)
        // Must run before initView and initObservers, because every view lookup reads rootLayout.
        rootLayout = inflater.inflate(R.layout.fragment_drawer, container, false)
        // Replaced on every inflation so the behavior binds to the new bottom_sheet view and not
        // to one from an earlier view.
        bottomSheetBehaviorHolder = lazy { HwBottomSheetBehavior.create(bottomSheet) }
        isNavigationBarShow = false

        initView()
        initObservers()
        // Runs after initView, so initDrawerTitle reads the ViewModel config first and falls back
        // to drawerConfig.
        drawerConfig?.let {
            drawerViewModel.drawerConfig = it
        }

        return rootLayout
    }

    private fun attachActionForUi() {
        // Both touch listeners return false so the event is not consumed and the sheet still
        // receives the drag.
        arrowBar.setOnTouchListener { _, _ ->
            app.log.Logger.logInfo(TAG, "arrowBar onTouchDown")
            isDragOnBottomSheetTitleBar = true
            false
        }
        bottomSheetTitleBar.setOnTouchListener { _, _ ->
            app.log.Logger.logInfo(TAG, "bottomSheetTitleBar onTouchDown")
            isDragOnBottomSheetTitleBar = true
            false
        }
        arrowView.setOnClickListener {
            app.log.Logger.logInfo(TAG, "onClickArrow")
            // Requests go through DrawerState; the bottomSheetStateObservable observer applies
            // them to the behavior.
            drawerState.updateBottomSheetState(4)
        }
        closeView.setOnClickListener {
            // Set before requesting state 6 so the content-height observer ignores updates while
            // the panel closes.
            drawerState.isFinishingPanel = true
            drawerState.updateBottomSheetState(6)
        }
        feedBackView.setOnClickListener(object : JitterClickFilter() {
            override fun onSingleTap() {
                activity?.let { feedBackLauncher.launchFeedbackPage(it, userEnterCount++) }
            }
        })
        attachCallbackForBottomSheetBehavior()
    }

    private fun attachCallbackForBottomSheetBehavior() {
        // The behavior asks canSheetMove before it lets the sheet move.
        bottomSheetBehavior.canSheetMoveListener = ::canSheetMove
        bottomSheetBehavior.addBottomSheetCallback(object : HwBottomSheetBehavior.BottomSheetCallback {

            override fun onParentHeightChanged(bottomSheet: View, parentHeight: Int) {
                app.log.Logger.logInfo(TAG, "onContentFullHeightChanged:$parentHeight")
                // Keeps the container's full height in step with the parent's new height.
                updateContainerFullShowHeight(parentHeight)
            }

            override fun onStateChangedAfterDrag(state: Int) {
                // do nothing.
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                app.log.Logger.logInfo(TAG, "onStateChanged:$newState")
                // Publishes every new state to DrawerState before updating the arrow icon.
                drawerState.updateDrawerState(newState)
                refreshArrowedState(newState)
                if (newState != 1) {
                    isDragOnBottomSheetTitleBar = false
                }
            }

            // Every slide step recomputes the full, center and current container heights and the
            // top offset, so observers of DrawerState follow the sheet continuously.
            override fun onSlide(bottomSheet: View, slideOffset: Float, parentHeight: Int) {
                app.log.Logger.logInfo(TAG, "onSlide:$slideOffset parentHeight:$parentHeight")
                updateContainerFullShowHeight(parentHeight)
                updateContainerCenterShowHeight(parentHeight)
                updateContainerCurrentHeight(bottomSheet, parentHeight)
                updateCurrentTopOffset()
            }
        })
    }

    /**
     * Elvis binds tighter than ||, so this is (config callback result, or true when there is no
     * config or callback) || (drag began on the title bar && canDrawerMove value, or true when it
     * is null). For example, a callback returning false with a title-bar drag and a null
     * canDrawerMove value still yields true.
     */
    internal fun canSheetMove(): Boolean =
        (drawerViewModel.drawerConfig ?: drawerConfig)?.run { canSheetMoveCallback?.invoke() ?: true }
            ?: true || (isDragOnBottomSheetTitleBar && drawerState.canDrawerMoveObservable.value ?: true)

    private fun refreshArrowedState(state: Int) {
        arrowView.refreshArrowedState(state)
    }

    private fun initColumnWidth(context: Context) {
        // Panel width comes from DrawerHelper, so the sheet is not always full width.
        coordinatorLayout.layoutParams.width = DrawerHelper.getDrawerPanelWidth(context)
    }

    private fun initView() {
        context?.let { initColumnWidth(it) }
        initDrawerTitle()
        initDrawerContent()
    }

    /**
     * Adds and shows the content fragment in one committed transaction; the UI actions and
     * behavior setup below run even when there is no content.
     */
    private fun initDrawerContent() {
        val transaction = childFragmentManager.beginTransaction()
        val fragment = drawerContent?.getFragment()
        fragment?.let {
            transaction.add(R.id.inner_sheet_container, it)
            transaction.show(it).commit()
        }
        attachActionForUi()
        initBottomSheetBehaviorConfig()
    }

    private fun initDrawerTitle() {
        titleView.visibility = View.VISIBLE
        (titleView.layoutParams as RelativeLayout.LayoutParams).marginStart = 0
        closeView.visibility = View.VISIBLE
        feedBackView.visibility = View.VISIBLE
        // Title comes from the ViewModel config, then the fragment's config, else empty text.
        titleView.text = drawerViewModel.drawerConfig?.title
            ?: drawerConfig?.title ?: ""
        activity?.let {
            val titleColor = it.resources.getColor(R.color.emui_text_primary)
            titleView.setTextColor(titleColor)
        }
        BaseAppUtil.setAgeLargeFontText(titleView, LARGE_FONT_DIP_SIXTEEN)
    }

    private fun showNavigationBarPlaceHolder() {
        navigationBarPlaceHolder.visibility = View.VISIBLE
    }

    /**
     * Returns null when there is no activity. post defers the height setup until after the title
     * bar's layout pass, so realTitleHeight can use measured heights instead of the fallback.
     */
    private fun initBottomSheetBehaviorConfig(): Job? {
        return activity?.run {
            lifecycleScope.launch(Dispatchers.Main) {
                Logger.logInfo(TAG, "render drawer")
                defaultFullStateTopOffset = ScreenUtil.getStatusBarHeight(activity)
                bottomSheetBehavior.fullStateTopOffset = defaultFullStateTopOffset
                bottomSheetTitleBar.post {
                    // With title 150, placeholder 0 and a 2400 px screen, this sets bottom 150,
                    // center 1200 + 150 = 1350 and base 150.
                    bottomSheetBehavior.setBottomStateHeight(
                        realTitleHeight + navigationBarPlaceHolder.height
                    )
                    bottomSheetBehavior.setCenterStateHeight(
                        defaultCenterStateHeight + realTitleHeight +
                                navigationBarPlaceHolder.height
                    )
                    bottomSheetBehavior.setBaseStateHeight(realTitleHeight + navigationBarPlaceHolder.height)
                }
            }
        }
    }

    private fun initObservers() {
        // Any global change rechecks the navigation bar and resizes the placeholder.
        drawerState.isNowGlobalChanging.observe(viewLifecycleOwner) {
            updateNavigationBarPlaceHolderHeight()
        }

        drawerState.bottomSheetStateObservable.observe(viewLifecycleOwner) {
            app.log.Logger.logInfo(TAG, "bottom sheet state changed: $it")
            // Null is ignored; any state other than 6 also shows the placeholder.
            it ?: return@observe
            bottomSheetBehavior.setState(it)
            if (it != 6) {
                showNavigationBarPlaceHolder()
            }
        }

        // Sizes the sheet to the reported content height; ignored when the value is null, there is
        // no content, or the panel is closing.
        drawerState.innerContentAllHeightObservable.observe(viewLifecycleOwner) {
            if (it == null || drawerContent == null) {
                return@observe
            }
            if (drawerState.isFinishingPanel) {
                return@observe
            }
            Logger.logInfo(TAG, "innerContentAllHeightObservable, innerContentAllHeight: $it")
            lifecycleScope.launch(Dispatchers.Main) {
                // Space above the sheet's parent. The new full offset therefore reduces to
                // parentHeight - newPanelFullHeight.
                val topOffset = ScreenUtil.getRealScreenHeightPixels(
                    context
                ) - (bottomSheetBehavior.parentHeight)
                val defaultCenterHeight = defaultCenterStateHeight + realTitleHeight +
                        navigationBarPlaceHolder.height
                val newPanelFullHeight = realTitleHeight + it + navigationBarPlaceHolder.height
                val newFullStateTopOffset =
                    ScreenUtil.getRealScreenHeightPixels(context) - newPanelFullHeight - topOffset
                Logger.debug(
                    TAG, "innerContentAllHeightObservable, newPanelFullHeight: $newPanelFullHeight, "
                            + "defaultCenterHeight: $defaultCenterHeight, "
                            + "newFullStateTopOffset: $newFullStateTopOffset, "
                            + "defaultFullStateTopOffset: $defaultFullStateTopOffset"
                )

                // Heights above are computed before the wait, so changes made during the delay are
                // not seen here.
                delay(DELAY_SHOW_SHEET_TIME)
                // Example with screen 2400, parent 2300, title 150, placeholder 0 and status bar
                // 80: content 800 gives panel 950 ≤ 1350, so center is skipped with offset 1350
                // and state 3; content 2000 gives offset 150 > 80, so state 4; content 2200 gives
                // offset -50, so the defaults apply.
                when {
                    it <= 0 -> {
                        Logger.logInfo(TAG, "innerContentAllHeightObservable, it == 0")
                        setBottomSheetHeightDefault()
                    }
                    newPanelFullHeight <= defaultCenterHeight -> {
                        Logger.logInfo(TAG, "newPanelFullHeight <= defaultCenterHeight")
                        bottomSheetBehavior.isSkipCenter = true
                        bottomSheetBehavior.fullStateTopOffset = newFullStateTopOffset
                        drawerState.updateBottomSheetState(3)
                    }
                    newFullStateTopOffset > defaultFullStateTopOffset -> {
                        Logger.logInfo(
                            TAG,
                            "newFullStateTopOffset > defaultFullStateTopOffset"
                        )
                        bottomSheetBehavior.isSkipCenter = isNeedSkip
                        bottomSheetBehavior.fullStateTopOffset =
                            newFullStateTopOffset

                        drawerState.updateBottomSheetState(
                            4
                        )
                    }
                    else -> {
                        // 其他情况
                        Logger.logInfo(TAG, "innerContentAllHeightObservable, default auto adapt")
                        setBottomSheetHeightDefault()
                    }
                }
            }
        }

        // Sets the center height to title + content + placeholder; zero or null values and a
        // missing content are ignored, and state 4 is requested only when the sheet is in neither
        // state 3 nor state 2.
        drawerState.textTranslateContentHeightObservable.observe(viewLifecycleOwner) {
            if (it == null || it == 0 || drawerContent == null) {
                return@observe
            }
            app.log.Logger.logInfo(TAG, "new textTranslateContentHeight it: $it")
            lifecycleScope.launch(Dispatchers.Main) {
                val newCenterHeight = realTitleHeight + it + navigationBarPlaceHolder.height
                Logger.logInfo(TAG, "textTranslateContentHeight newCenterHeight: $newCenterHeight")
                delay(DELAY_SHOW_SHEET_TIME)
                bottomSheetBehavior.setCenterStateHeight(newCenterHeight)
                if (bottomSheetBehavior.state != 3 &&
                    bottomSheetBehavior.state != 2
                ) {
                    drawerState.updateBottomSheetState(4)
                }
            }
        }

        // The extra height is added to both the bottom and base heights so the two stay equal.
        drawerState.extraBottomHeightObservable.observe(viewLifecycleOwner) {
            it ?: return@observe
            lifecycleScope.launch(Dispatchers.Main) {
                Logger.logInfo(
                    TAG,
                    "extraBottomHeightObservable, it: $it, navigationBarPlaceHolder.height: ${navigationBarPlaceHolder.height}"
                )
                val bottomStateHeight = realTitleHeight + navigationBarPlaceHolder.height + it
                bottomSheetBehavior.setBottomStateHeight(bottomStateHeight)
                bottomSheetBehavior.setBaseStateHeight(bottomStateHeight)
            }
        }
    }

    /**
     * DrawerState is activity-scoped, so this reset also clears what other observers of it see.
     */
    override fun onDestroy() {
        Logger.logInfo(TAG, "onDestroy")
        super.onDestroy()
        isNeedSkip = false
        drawerState.reset()
    }

    /**
     * Restores the default offsets and center height, then requests state 4.
     */
    internal fun setBottomSheetHeightDefault() {
        bottomSheetBehavior.isSkipCenter = false
        bottomSheetBehavior.fullStateTopOffset = defaultFullStateTopOffset
        bottomSheetBehavior.setCenterStateHeight(
            defaultCenterStateHeight + realTitleHeight + navigationBarPlaceHolder.height
        )
        drawerState.updateBottomSheetState(4)
    }

    /**
     * Height left for the content when the sheet is fully open; for example, 2300 - 80 - 150 - 0 =
     * 2070, written to the container and published.
     */
    private fun updateContainerFullShowHeight(parentHeight: Int) {
        val containerHeight = parentHeight - defaultFullStateTopOffset - realTitleHeight -
                navigationBarPlaceHolder.height
        innerSheetContainer?.layoutParams = innerSheetContainer?.layoutParams?.apply {
            height = containerHeight
        }
        Logger.logInfo(TAG, "fullShowContainerHeight: $containerHeight")
        drawerState.updateDrawerInnerContentFullShowHeight(containerHeight)
    }

    /**
     * Uses the behavior's center offset, whereas the current height below uses the sheet's actual
     * top.
     */
    private fun updateContainerCenterShowHeight(parentHeight: Int) {
        val containerHeight = parentHeight - bottomSheetBehavior.centerStateTopOffset -
                realTitleHeight - navigationBarPlaceHolder.height
        drawerState.updateDrawerInnerContentCenterShowHeight(containerHeight)
    }

    private fun updateCurrentTopOffset() {
        drawerState.updateCurrentTopOffset(bottomSheet.top)
    }

    private fun updateContainerCurrentHeight(bottomSheet: View, parentHeight: Int) {
        val containerHeight = parentHeight - bottomSheet.top - realTitleHeight -
                navigationBarPlaceHolder.height
        drawerState.updateDrawerInnerContentCurrentHeight(containerHeight)
    }

    /**
     * Does nothing when visibility is unchanged; otherwise sizes the placeholder to the virtual
     * bar height or 0 and makes it INVISIBLE, so it takes layout space without drawing.
     */
    private fun updateNavigationBarPlaceHolderHeight() {
        Logger.logInfo(TAG, "updateNavigationBarPlaceHolderHeight, isNavigationBarShow: $isNavigationBarShow")
        val isNewNavigationBarShow = (ScreenUtil.isNavigationBarShow())
        if (isNewNavigationBarShow == isNavigationBarShow) {
            return
        }
        // 所有状态下都刷新虚拟按键高度
        isNavigationBarShow = isNewNavigationBarShow
        val height = if (isNewNavigationBarShow) BaseAppUtil.getVirtualBarHeight(context) else 0
        val layoutParams = navigationBarPlaceHolder.layoutParams
        layoutParams.height = height
        navigationBarPlaceHolder.layoutParams = layoutParams
        navigationBarPlaceHolder.visibility = View.INVISIBLE
    }

    override fun onResume() {
        Logger.logInfo(TAG, "onResume")
        super.onResume()
        // Refreshes only when navigation bar visibility changed while away and the sheet is not in
        // state 6, then notifies the content.
        if (ScreenUtil.isNavigationBarShow() != isNavigationBarShow &&
            bottomSheetBehavior.state != 6
        ) {
            updateNavigationBarPlaceHolderHeight()
            showNavigationBarPlaceHolder()
            drawerContent?.onNavigationBarShownChange()
        }
    }

    override fun setDrawerInitialConfig(config: DrawerConfig) {
        drawerConfig = config
    }

    override fun setInnerContent(content: DrawerContent) {
        this.drawerContent = content
    }

    /**
     * Kotlin string templates render a missing content as "DrawerFragment_null".
     */
    override val renderTag: String
        get() = "DrawerFragment_${drawerContent?.getTAG()}"

    override val drawerBehavior: CoordinatorLayout.Behavior<View>
        get() = bottomSheetBehavior

    override val fragment: Fragment
        get() = this

    override val innerContent: Fragment?
        get() = drawerContent?.getFragment()

    /**
     * Only sets the flag; it takes effect the next time the content-height observer takes the
     * full-offset branch.
     */
    override fun setSkipCenterState() {
        isNeedSkip = true
    }

    override val bottomSheetCurrentState: Int
        get() = bottomSheetBehavior.state

    companion object {
        /**
         * Config and content must still be set on the new instance before its view is created.
         */
        fun newInstance(): DrawerFragment {
            return DrawerFragment()
        }

        private const val TAG = "DrawerFragment"

        private const val DEFAULT_SHEET_CENTER_STATE_RATIO = 0.5f

        /**
         * Compared for exact equality with fontScale in titleHeight, so nearby scales get no extra
         * height.
         */
        private const val LARGE_FONT_SCALE = 1.75f
        private const val MEDIUM_FONT_SCALE = 2.0f
        private const val MAX_FONT_SCALE = 3.2f

        /**
         * Delay in milliseconds before the height observers apply their results.
         */
        private const val DELAY_SHOW_SHEET_TIME = 100L

        /**
         * Passed to BaseAppUtil.setAgeLargeFontText for the title.
         */
        const val LARGE_FONT_DIP_SIXTEEN = 16
    }
}
