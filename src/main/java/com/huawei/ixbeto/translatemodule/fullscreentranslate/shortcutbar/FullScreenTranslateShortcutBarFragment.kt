/*
 * Builds a bottom shortcut bar for full-screen translation with a close item, a copy item and a
 * share item, and hands their views to a fragment-scoped view model that the bound layout reads.
 * The copy and share items get their text and bitmap from a TranslationBus fragment found
 * elsewhere in the activity. Two LiveData values from an activity-scoped view model switch the
 * items between enabled and disabled. The close item is posted on the first resume, and copy and
 * share are posted the first time the first LiveData turns false. Bottom and side margins are
 * recomputed on every resume.
 */
package com.huawei.ixbeto.translatemodule.fullscreentranslate.shortcutbar

import android.content.Context
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ShortcutCloseItem
import com.huawei.hag.abilitykit.proguard.TranslationBus
import com.huawei.ixbeto.translatemodule.databinding.FragmentFullScreenTranslateShortcutBarBinding
import com.huawei.ixbeto.translatemodule.fullscreentranslate.FullScreenTranslateNewViewModel
import com.huawei.ixbeto.translatemodule.fullscreentranslate.shortcutbar.shortcutitem.FullScreenTranslateCopyItem
import com.huawei.ixbeto.translatemodule.fullscreentranslate.shortcutbar.shortcutitem.FullScreenTranslateShareItem
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContainer
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState
import org.koin.core.component.KoinComponent
import java.util.ArrayList

/**
 * Full-screen translate shortcut bar
 */
class FullScreenTranslateShortcutBarFragment : Fragment(), KoinComponent {

    /**
     * Scoped to this fragment and bound to the layout in onCreateView, so each post here reaches
     * the bound layout.
     */
    private val shortcutBarViewModel by viewModels<FullScreenTranslateShortcutBarViewModel>()

    companion object {
        private const val TAG = "FullScreenTranslateShortcutBarFragment"

        fun newInstance(): FullScreenTranslateShortcutBarFragment {
            return FullScreenTranslateShortcutBarFragment()
        }
    }

    /**
     * Shared with other fragments of the same activity; its two LiveData values drive the enable
     * and disable handlers.
     */
    private val translateViewModel: FullScreenTranslateNewViewModel by activityViewModels()

    lateinit var binding: FragmentFullScreenTranslateShortcutBarBinding

    private var shortcutBarView: View? = null

    private var copyItemView: View? = null

    private var shareItemView: View? = null

    /**
     * Empty until the first false from mainVisibleData adds copy and share; the enable and disable
     * loops reach only views in this list.
     */
    private val shortcutViews = mutableListOf<View>()

    /**
     * Searched on first use, which is when a copy or share provider runs, not at creation;
     * whatever is found, null included, is kept.
     */
    private val fullScreenTranslateBus by lazy { findTranslationBus() }

    private var isFirstResume = true

    private var isFirstShowLoadingEnd = true

    /**
     * The disabled look is half alpha plus no click handling; enableView restores both.
     */
    private fun disableView(view: View) {
        view.alpha = 0.5f
        view.isClickable = false
    }

    private fun enableView(view: View) {
        view.alpha = 1f
        view.isClickable = true
    }

    /**
     * Looks through top-level fragments first, then one level into a DrawerContainer's children,
     * and returns the first match; it returns null when nothing matches or no activity is
     * attached.
     */
    private fun findTranslationBus() : TranslationBus? {
        val fragments = activity?.supportFragmentManager?.fragments ?: ArrayList()
        for (fragment in fragments) {
            if (fragment is TranslationBus) {
                return fragment
            }
            if (fragment is DrawerContainer) {
                // The translation bus may be hosted inside the drawer container
                for (child in fragment.childFragmentManager.fragments) {
                    if (child is TranslationBus) {
                        return child
                    }
                }
            }
        }
        return null
    }

    /**
     * Example: true then false then true gives nothing to disable at first, then [copy, share] is
     * posted and enabled, then both are disabled. Later false values only re-enable and never post
     * again.
     */
    private fun onLoadingChanged(isShow: Boolean) {
        Logger.log(TAG, "isShowLoadingObservable, it: $isShow, isFirstShowLoadingEnd: $isFirstShowLoadingEnd")
        if (!isShow && isFirstShowLoadingEnd) {
            isFirstShowLoadingEnd = false
            copyItemView?.let { shortcutViews.add(it) }
            shareItemView?.let { shortcutViews.add(it) }
            shortcutBarViewModel.postShortcutViews(shortcutViews, true)
        }
        if (isShow) {
            shortcutViews.forEach { disableView(it) }
        } else {
            shortcutViews.forEach { enableView(it) }
        }
    }

    /**
     * Only the copy item is affected; its state is whatever this handler or onLoadingChanged set
     * last.
     */
    private fun onTranslationShowChanged(isShow: Boolean) {
        Logger.log(TAG, "isTranslationShowObservable, it: $isShow")
        if (isShow) {
            copyItemView?.let { enableView(it) }
        } else {
            copyItemView?.let { disableView(it) }
        }
    }

    private fun initItemView() {
        // requireActivity throws if no activity is attached; if activity is null below, the item
        // views stay null and later posts skip them.
        val drawerState = ViewModelProvider(requireActivity()).get(DrawerState::class.java)
        activity?.let {
            shortcutBarView = ShortcutCloseItem(it).apply {
                setCallback {
                    // Update the shared drawer state from the shortcut item
                    drawerState.updateDrawerState(6)
                }
            }.createView()
            copyItemView = FullScreenTranslateCopyItem(it).apply {
                textProvider = { fullScreenTranslateBus?.getCopyText() }
            }.createView()
            shareItemView = FullScreenTranslateShareItem(it).apply {
                bitmapProvider = { fullScreenTranslateBus?.getShareBitmap() }
            }.createView()
        }
    }

    /**
     * The bottom margin is the virtual bar height plus 12dp when the navigation bar shows,
     * otherwise 24dp. Start and end margins change only on pads.
     */
    private fun adjustLayoutMargins(binding: FragmentFullScreenTranslateShortcutBarBinding, context: Context) {
        (binding.rootContainer.layoutParams as? FrameLayout.LayoutParams)?.run {
            bottomMargin = when {
                ScreenUtil.isNavigationBarShow() -> BaseAppUtil.getVirtualBarHeight(context) + ScreenUtil.dp2Px(12f)
                else -> ScreenUtil.dp2Px(24f)
            }
            marginStart = if (ScreenUtil.isPad()) {
                context.resources.getDimension(
                    HwSdkResourceUtil.getHwPadding(
                        context, "androidhwext:attr/maxPaddingStart"
                    )
                ).toInt()
            } else marginStart
            marginEnd = if (ScreenUtil.isPad()) {
                context.resources.getDimension(
                    HwSdkResourceUtil.getHwPadding(
                        context, "androidhwext:attr/maxPaddingEnd"
                    )
                ).toInt()
            } else marginEnd
        }
        // Assigning layoutParams back makes the view request a new layout so the edited margins
        // are applied.
        binding.rootContainer.layoutParams = binding.rootContainer.layoutParams
    }

    /**
     * LiveData delivers only once viewLifecycleOwner is at least started, so these callbacks run
     * after initItemView even though they are registered first.
     */
    private fun initObservers() {
        translateViewModel.mainVisibleData.observe(viewLifecycleOwner) { onLoadingChanged(it) }
        translateViewModel.maskVisibleData.observe(viewLifecycleOwner) { onTranslationShowChanged(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = TransitionInflater.from(this.requireContext())
        exitTransition = inflater.inflateTransition(android.R.transition.fade)
        enterTransition = inflater.inflateTransition(android.R.transition.fade)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.log(TAG, "onCreateView")
        binding = FragmentFullScreenTranslateShortcutBarBinding.inflate(inflater, container, false).apply {
            viewModel = shortcutBarViewModel
            // Bound LiveData follows the view lifecycle and stops updating once the view is
            // destroyed.
            lifecycleOwner = this@FullScreenTranslateShortcutBarFragment.viewLifecycleOwner
        }

        initObservers()
        initItemView()
        return binding.root
    }

    override fun onDestroy() {
        Logger.log(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onResume() {
        Logger.log(TAG, "onResume")
        super.onResume()
        // Runs on every resume, so a change in navigation bar visibility is picked up.
        context?.let { adjustLayoutMargins(binding, it) }

        if (isFirstResume) {
            // The close item is posted once, with a false flag, before copy and share arrive with
            // a true flag.
            shortcutBarView?.let { shortcutBarViewModel.postShortcutViews(listOf(it), false) }
        }
        isFirstResume = false
    }
}
