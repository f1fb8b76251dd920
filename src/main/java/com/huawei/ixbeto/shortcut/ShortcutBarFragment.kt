/*
 * Hosts the shortcut bar and links the activity-scoped MainActivityViewModel to its own
 * Hilt-injected ShortcutBarViewModel. Activity results, an OCR result and a bitmap, flow into the
 * bar's model. When the bar's model reports that services are ready, it is given the activity. The
 * bar's service list and measured height flow back to the activity model. On each resume the
 * margins are recomputed, and after a return from the background the active services are published
 * again. onDestroy marks the window manager destroyed and clears the captured screen.
 */
package com.huawei.ixbeto.shortcut

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.huawei.hag.abilitykit.proguard.BackgroundState
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ShortcutWindowManager
import com.huawei.ixbeto.databinding.FragmentShortcurBarBinding
import com.huawei.ixbeto.ui.MainActivityViewModel
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.EventBus
import com.huawei.scanner.basicmodule.util.business.HwSdkResourceUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@AndroidEntryPoint
class ShortcutBarFragment : Hilt_ShortcutBarFragment(), KoinComponent {

    companion object Factory {
        private const val TAG = "ShortcutBarFragment"

        fun create() = ShortcutBarFragment()
    }

    @Inject
    lateinit var viewModel: ShortcutBarViewModel

    /**
     * Scoped to the host activity, so it is the same instance the activity and its other fragments
     * use.
     */
    private val mainViewModel by activityViewModels<MainActivityViewModel>()

    private val backgroundState by inject<BackgroundState>()

    private lateinit var binding: FragmentShortcurBarBinding

    /**
     * Lets onResume skip republishing on the fragment's first resume.
     */
    private var isFirstResume = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        Logger.info(TAG, "onCreateView")
        binding = FragmentShortcurBarBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Tying bindings to the view lifecycle stops updates once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        // Observers use viewLifecycleOwner, so each new view registers a fresh set that ends with
        // that view.
        initObservers()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        ShortcutWindowManager.setFragmentDestroyed(true)
        viewModel.clearCapturedScreen()
        binding.unbind()
    }

    override fun onResume() {
        Logger.info(TAG, "onResume, isFirstResume: $isFirstResume, isBackground: ${backgroundState.isBackground()}")
        super.onResume()
        // Recomputed on every resume, so navigation-bar visibility is read again each time.
        context?.let { updateLayoutParams(binding, it) }
        // The first resume only clears the flag. A later resume while backgroundState reports
        // background republishes services for the activity and resets the state to false.
        if (!isFirstResume && backgroundState.isBackground()) {
            activity?.let {
                viewModel.publishActiveServices(it)
            }
            backgroundState.setBackground(false)
        } else {
            isFirstResume = false
        }
    }

    private fun updateLayoutParams(binding: FragmentShortcurBarBinding, context: Context) {
        val layoutParams = binding.rootLayout.layoutParams as? FrameLayout.LayoutParams
        layoutParams?.apply {
            // With the navigation bar shown, the margin is the virtual bar height plus 12 dp in
            // pixels; otherwise it is 24 dp.
            bottomMargin = if (ScreenUtil.isNavigationBarShow()) {
                BaseAppUtil.getVirtualBarHeight(context) + ScreenUtil.dp2Px(12f)
            } else {
                ScreenUtil.dp2Px(24f)
            }
        }
        layoutParams?.apply {
            // On pads, the start and end margins come from platform padding attributes; on other
            // devices they stay unchanged.
            marginStart = if (ScreenUtil.isPad()) {
                val padding = context.resources.getDimension(
                    HwSdkResourceUtil.getHwPadding(context, "androidhwext:attr/maxPaddingStart")
                )
                padding.toInt()
            } else marginStart
        }
        layoutParams?.apply {
            marginEnd = if (ScreenUtil.isPad()) {
                val padding = context.resources.getDimension(
                    HwSdkResourceUtil.getHwPadding(context, "androidhwext:attr/maxPaddingEnd")
                )
                padding.toInt()
            } else marginEnd
        }
        // If the root's params are not FrameLayout params, nothing changes and the original params
        // are assigned back.
        binding.rootLayout.layoutParams = layoutParams ?: binding.rootLayout.layoutParams
    }

    private fun initObservers() {
        // Null values are ignored; only non-null results start OCR-dependent setup.
        mainViewModel.resultLiveData.observe(viewLifecycleOwner) {
            it?.let { bitmap ->
                viewModel.initOcrDependent(bitmap)
            }
        }
        mainViewModel.bitmapLiveData.observe(viewLifecycleOwner) {
            it?.let { bitmap ->
                viewModel.initBitmapDependent(bitmap)
            }
        }
        // Full init runs only when the flag is true and the fragment is attached to an activity.
        viewModel.serviceReadyLiveData.observe(viewLifecycleOwner) {
            if (it == true) {
                activity?.let { activity ->
                    viewModel.initFullService(activity)
                }
            }
        }
        viewModel.caFinishEvent.observe(viewLifecycleOwner) {
            // Forwards a true payload to the activity as a finish event.
            if (it.getPayload() == true) {
                mainViewModel.finishActivityEvent.setValue(EventBus(true))
            }
        }
        viewModel.activityServicesLiveData.observe(viewLifecycleOwner) { pair ->
            pair?.let {
                val services = pair.second
                mainViewModel.updateShortcutServices(services)
                val layoutParams = binding.rootLayout.layoutParams as? FrameLayout.LayoutParams
                // The reported height is the bottom margin plus the root's height; for example, a
                // 72 px margin and a 150 px bar report 222. An empty service list reports 0
                // instead.
                val defaultMargin = layoutParams?.bottomMargin ?: 0
                val shortcutBarHeight = binding.rootLayout.height
                if (services.isEmpty()) {
                    mainViewModel.updateShortcutBarHeight(0)
                } else {
                    mainViewModel.updateShortcutBarHeight(defaultMargin + shortcutBarHeight)
                }
            }
        }
    }
}
