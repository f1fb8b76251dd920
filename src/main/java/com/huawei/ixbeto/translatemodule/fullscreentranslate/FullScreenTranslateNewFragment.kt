/*
 * Builds the full-screen translate screen: it inflates the layout, gives the inner background
 * frame margins and a rounded clip, sizes the shortcut bar mask, and hosts three child fragments
 * for the mask/result area, the shortcut bar and the language selector. All of this setup happens
 * in onCreateView and needs an attached activity. The outline step is posted so that it runs after
 * layout. When the fragment is destroyed, the shared translate resources are released.
 */
package com.huawei.ixbeto.translatemodule.fullscreentranslate

import android.graphics.Outline
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.huawei.hag.abilitykit.proguard.CardInput
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SystemPropertyUtil
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.hag.abilitykit.proguard.TranslateResourceManager
import com.huawei.ixbeto.translatemodule.R
import com.huawei.ixbeto.translatemodule.fullscreentranslate.shortcutbar.FullScreenTranslateShortcutBarFragment
import com.huawei.ixbeto.translatemodule.languageselector.FullScreenLanguageSelectorFragment
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.api.Drawer
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContainer

/**
 * FullScreenTranslateNew Fragment.
 *
 */
class FullScreenTranslateNewFragment(private val maskData: CardInput? = null) : Fragment(), DrawerContainer {
    private lateinit var rootView: View
    private var drawer: Drawer? = null

    /**
     * Margin in pixels, chosen by device type: the pad dimension on tablets and the phone
     * dimension otherwise, or 0 if the fragment has no context yet. Because it is lazy, it is
     * resolved on first use in onCreateView and then cached.
     */
    private val rootLayoutPaddingMargin by lazy {
        if (ScreenUtil.isPad()) {
            context?.let { SystemServiceUtil.getDimensionPixelSize(it, R.dimen.root_layout_margin_pad) } ?: 0
        } else {
            context?.let { SystemServiceUtil.getDimensionPixelSize(it, R.dimen.root_layout_margin_phone) } ?: 0
        }
    }

    override fun getDrawer(): Drawer? {
        return drawer
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_full_screen_translate_new, container, false)
        // Setup runs only while an activity is attached. Without one, the inflated view is
        // returned with no styling and no children. getColor resolves against the activity
        // receiver.
        activity?.run {
            val languageSelectorFragment = FullScreenLanguageSelectorFragment.newInstance()
            val shortcutBarFragment = FullScreenTranslateShortcutBarFragment.newInstance()
            // maskData from the constructor is passed through unchanged, and the second argument
            // is left null.
            val maskFragment = FullScreenTranslateMaskFragment(maskData, null)
            val backgroundLayout = rootView.findViewById<FrameLayout>(R.id.background_layout)
            rootView.setBackgroundResource(R.drawable.phone_background)
            backgroundLayout.setBackgroundColor(getColor(R.color.emui_white_bg))
            applyLayoutMargin(backgroundLayout)
            applyOutlineAfterLayout(backgroundLayout)
            adjustShortcutBarHeight()
            // Children are added only when the manager holds none, so a fragment manager that has
            // restored them after recreation does not receive duplicates in the same containers.
            if (childFragmentManager.fragments.isEmpty()) {
                val beginTransaction = childFragmentManager.beginTransaction()
                beginTransaction.add(R.id.result_container, maskFragment,
                    FullScreenTranslateMaskFragment::class.java.name)
                beginTransaction.add(R.id.shortcutbutton_container, shortcutBarFragment, shortcutBarFragment::class.java.name)
                beginTransaction.add(R.id.translate_language_selector_container, languageSelectorFragment,
                    languageSelectorFragment::class.java.name)
                // commit is asynchronous, so the child fragments attach after onCreateView has
                // returned.
                beginTransaction.commit()
            }
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info("FullScreenTranslateNewFragment", "onDestroy")
        TranslateResourceManager.release()
    }

    /**
     * The mask height is the ui_84_dp size, plus ui_24_dp when the navigation bar is showing. At
     * density 3 that gives 252 + 72 = 324 px with the bar and 252 px without it.
     */
    private fun adjustShortcutBarHeight() {
        val shortcutButtonMaskView = rootView.findViewById<View>(R.id.shortcutbutton_container_mask)
        val layoutParams = shortcutButtonMaskView.layoutParams
        val isNavVisible = ScreenUtil.isNavigationBarShow()
        layoutParams.height = if (isNavVisible) {
            BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_84_dp) +
                    BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_24_dp)
        } else {
            BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.ui_84_dp)
        }
    }

    private fun applyOutlineAfterLayout(layout: FrameLayout) {
        layout.post {
            applyRoundedOutline(layout)
        }
    }

    private fun applyRoundedOutline(layout: FrameLayout) {
        // Width and height are captured once, after layout. The outline keeps these values even if
        // the frame is later resized.
        val (width, height) = layout.run {
            getWidth() to getHeight()
        }
        layout.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                val originalRadius = SystemPropertyUtil.getFloat("ro.config.fillet_radius_size", 0)
                // If the system property reads 0, the radius is 100 px. Any other value is treated
                // as dp and converted to pixels.
                val actualRadius = if (originalRadius == 0F) { 100f } else ScreenUtil.dp2Px(originalRadius).toFloat()
                outline?.setRoundRect(0, 0, width, height, actualRadius)
            }
        }
        // Clipping to the outline makes the frame and its children draw inside the rounded
        // rectangle.
        layout.clipToOutline = true
    }

    private fun applyLayoutMargin(layout: FrameLayout) {
        val layoutParams = layout.layoutParams
        // Margins are set only for FrameLayout params. Any other params are reassigned unchanged,
        // and reassigning them requests a new layout.
        if (layoutParams is FrameLayout.LayoutParams) {
            val rootPadding = getRootLayoutPadding()
            layoutParams.setMargins(rootPadding, rootPadding, rootPadding, rootPadding)
        }
        layout.layoutParams = layoutParams
    }

    private fun getRootLayoutPadding() = rootLayoutPaddingMargin
}
