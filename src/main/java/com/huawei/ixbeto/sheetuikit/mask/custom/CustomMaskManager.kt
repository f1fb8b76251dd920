/*
 * Shows one fragment at a time in the activity's mask_content container. Fragments are looked up
 * by index through an optional FragmentHost taken from the activity's Koin scope. Most query
 * methods cast the fragment at an index to a capability interface and return its answer, or a
 * fallback when the host, fragment or cast is missing. showMaskFragment hides the previous
 * fragment, adds or shows the new one, sets the container's CoordinatorLayout behavior and
 * margins, then records currentIndex, which later switches and suspendCurrentFragment read.
 * preAddCommonMaskFragment can add the host's current fragment hidden ahead of time, so a later
 * show reuses it instead of adding it again.
 */
package com.huawei.ixbeto.sheetuikit.mask.custom

import android.app.Activity
import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.log.Logger
import app.ixbeto.sheet.SheetController
import app.search.layout.LayoutControl
import app.search.view.FragmentHost
import app.search.view.IndexProvider
import app.search.view.RangeProvider
import app.search.view.ViewMarker
import app.search.view.ViewStateFlags
import app.search.view.VisibilityListener
import com.huawei.ixbeto.sheetuikit.R
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

private const val TAG = "CustomMaskManager"

class CustomMaskManager(private val activity: Activity, private val activityScope: Scope) :
    KoinComponent {
    /**
     * Together with currentFragment below, this holds the last fragment accepted by
     * checkDuplicateShow and when it was accepted, in epoch milliseconds.
     */
    private var lastSwitchTime: Long = 0L
    private var currentFragment: Fragment? = null

    /**
     * getOrNull yields null when no FragmentHost is registered in the scope; every lookup below
     * then returns its fallback.
     */
    private val fragmentSwitcher: FragmentHost? =
        activityScope.getOrNull { parametersOf(activity, activityScope) }

    /**
     * Resolved eagerly at construction into a non-null type, so particle_view must already be in
     * the activity's layout or construction throws.
     */
    private val particleView: RelativeLayout = activity.findViewById(R.id.particle_view)

    private val maskContent by lazy { activity.findViewById<FrameLayout>(R.id.mask_content) }
    private val coordinatorParent by lazy { activity.findViewById<CoordinatorLayout>(R.id.coordinatorLayout) }
    /**
     * Injected lazily, so the LayoutControl is built with particleView on the first start or stop
     * call.
     */
    private val particleAnimator by inject<LayoutControl> { parametersOf(particleView) }

    /**
     * -1 means nothing has been shown yet; it skips the hide step in showMaskFragment and the call
     * in suspendCurrentFragment.
     */
    private var currentIndex = -1
    /**
     * Null when the activity is not a FragmentActivity, in which case both transaction methods
     * return without doing anything.
     */
    private val fragmentManager by lazy { (activity as? FragmentActivity)?.supportFragmentManager }
    /**
     * Once true, showMaskFragment shows the host's current fragment instead of adding it.
     */
    private var isCommonMaskAdded: Boolean = false

    /**
     * Uses the fragment's selected index directly as a color int; clears the background when the
     * host or fragment is missing, it is not an IndexProvider, or it returns null.
     */
    fun updateBackgroundColor(index: Int) {
        val currentFragment = fragmentSwitcher?.getFragmentAt(index)
        (currentFragment as? IndexProvider)?.getSelectedIndex()?.let {
            coordinatorParent.setBackgroundColor(it)
        } ?: run {
            coordinatorParent.background = null
        }
    }

    fun updateZoomStatus(index: Int) {
        Logger.logInfo(TAG, "updateZoomStatus")
        val currentFragment = fragmentSwitcher?.getFragmentAt(index)
        (currentFragment as? VisibilityListener)?.onShow()
    }

    fun isFragmentBlocked(index: Int): Boolean {
        return (fragmentSwitcher?.getFragmentAt(index) as? ViewStateFlags)?.isLoading() == true
    }

    fun getFragmentScrollFlag(index: Int): Boolean? {
        return (fragmentSwitcher?.getFragmentAt(index) as? RangeProvider)?.isScrollable()
    }

    suspend fun suspendCurrentFragment() {
        if (currentIndex >= 0) {
            fragmentSwitcher?.loadFragment(currentIndex)
        }
    }

    fun getFragmentTopMargin(index: Int): Int? {
        return (fragmentSwitcher?.getFragmentAt(index) as? RangeProvider)?.getStartIndex()
    }

    fun getFragmentBottomMargin(index: Int): Int? {
        return (fragmentSwitcher?.getFragmentAt(index) as? RangeProvider)?.getEndIndex()
    }

    /**
     * The parameter shadows the field; with no host both lookups are null, so the result is false.
     */
    fun isFragmentChanged(index: Int, currentIndex: Int): Boolean {
        val currentFragment = fragmentSwitcher?.getFragmentAt(index)
        val nextFragment = fragmentSwitcher?.getFragmentAt(currentIndex)
        return currentFragment != nextFragment
    }

    fun canFragmentExit(index: Int): Boolean {
        // Because of != false, a missing host or a fragment that is not ViewStateFlags counts as
        // able to exit.
        return (fragmentSwitcher?.getFragmentAt(index) as? ViewStateFlags)?.isMaskVisible() != false
    }

    fun isDetailFragment(index: Int): Boolean {
        return fragmentSwitcher?.getFragmentAt(index) is ViewMarker
    }

    fun isFragmentScrollable(index: Int): Boolean {
        return (fragmentSwitcher?.getFragmentAt(index) as? ViewStateFlags)?.isSelected() == true
    }

    /** Returns true when the same fragment is requested again within 200 ms. */
    fun checkDuplicateShow(currentFragment: Fragment): Boolean {
        val switchTime = System.currentTimeMillis()
        if (currentFragment == this.currentFragment && switchTime - lastSwitchTime < 200) {
            return true
        }
        this.currentFragment = currentFragment
        lastSwitchTime = switchTime
        return false
    }

    fun isFragmentAnimating(index: Int): Boolean {
        return (fragmentSwitcher?.getFragmentAt(index) as? ViewStateFlags)?.isExpanded() == true
    }

    fun resetZoomFragment(index: Int) {
        (fragmentSwitcher?.getFragmentAt(index) as? VisibilityListener)?.onHide()
    }

    /**
     * Later calls skip the add and hide but still commit an empty transaction.
     */
    fun preAddCommonMaskFragment() {
        Logger.logInfo(TAG, "preAddCommonMaskFragment")
        val entrance = fragmentManager ?: return
        val fragmentCommit = fragmentSwitcher?.getCurrentFragment() ?: return
        entrance.beginTransaction().apply {
            if (!isCommonMaskAdded) {
                add(R.id.mask_content, fragmentCommit)
                hide(fragmentCommit)
            }
            // commitAllowingStateLoss lets the commit go through after the activity has saved its
            // state, at the risk of losing it on restore.
            commitAllowingStateLoss()
            isCommonMaskAdded = true
            Logger.logInfo(TAG, "preAddCommonMaskFragment commit")
        }
    }

    fun setMaskBackground(bitmap: Bitmap?) {
        Logger.logInfo(TAG, "setMaskBackground")
        fragmentSwitcher?.setPreview(bitmap)
    }

    fun dispatchController(controller: SheetController) {
        fragmentSwitcher?.getItems()?.forEach { item ->
            item.onEvent(controller)
        }
    }

    suspend fun showMaskFragment(index: Int) {
        Logger.logInfo(TAG, "showMaskFragment $index")
        // Before the first show this asks the host for index -1.
        val lastFragment = fragmentSwitcher?.getFragmentAt(currentIndex)
        val currentFragment = fragmentSwitcher?.getFragmentAt(index)
        // A different index that maps to the same fragment only moves currentIndex; no transaction
        // runs.
        if (currentIndex >= 0 && lastFragment == currentFragment) {
            currentIndex = index
            Logger.logInfo(TAG, "showMaskFragment not change index $index")
            return
        }
        if (currentFragment == null) {
            Logger.warn(TAG, "showMaskFragment fragment is null index $index")
            return
        }
        if (checkDuplicateShow(currentFragment)) {
            Logger.warn(TAG, "showMaskFragment fragment is same and time index $index")
            return
        }
        val fragmentEntrance = fragmentManager ?: return
        fragmentEntrance.beginTransaction().apply {
            if (currentIndex >= 0) {
                // The previous index is handed to loadFragment before its fragment is hidden, the
                // same call suspendCurrentFragment makes.
                fragmentSwitcher?.loadFragment(currentIndex)
                lastFragment?.let {
                    if (!it.isHidden) hide(it)
                }
            }
            // The host's current fragment counts as present once preAddCommonMaskFragment has
            // added it hidden.
            val isCommonMaskAdd = currentFragment == fragmentSwitcher?.getCurrentFragment() && isCommonMaskAdded
            if (!currentFragment.isAdded && !isCommonMaskAdd) {
                add(R.id.mask_content, currentFragment)
            } else {
                Logger.logInfo(TAG, "showMaskFragment $index, isAdded: ${currentFragment.isAdded}, $isCommonMaskAdd")
                show(currentFragment)
                // Only the show branch refreshes the background color; a freshly added fragment
                // keeps the existing background.
                updateBackgroundColor(index)
            }
            updateMaskBehavior(index)
            commitAllowingStateLoss()
        }
        fragmentSwitcher?.loadPreview(index)
        // The early returns above leave currentIndex unchanged, so the previous fragment remains
        // the one hidden on the next switch.
        currentIndex = index
    }

    fun startParticleAnimation() {
        particleAnimator.show()
    }

    fun stopParticleAnimation() {
        particleAnimator.hide()
    }

    fun updateMaskBehavior(index: Int) {
        Logger.logInfo(TAG, "updateMaskBehavior: $index")
        val behavior = fragmentSwitcher?.getBehavior(index)

        // Throws ClassCastException if mask_content's parent is not a CoordinatorLayout.
        val layoutParams = maskContent.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.behavior = behavior
        layoutParams.topMargin = 0
        // Example: with the navigation bar shown, a virtual bar height of 96 and a fragment
        // reporting isSelected, the margin is -96, so the container extends under the bar.
        layoutParams.bottomMargin =
            if (ScreenUtil.isNavigationBarShow() && isFragmentScrollable(index)) {
                -ScreenUtil.getVirtualBarHeight(activity)
            } else {
                0
            }
        maskContent.requestLayout()
    }
}
