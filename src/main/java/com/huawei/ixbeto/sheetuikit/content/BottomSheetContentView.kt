/*
 * Switches which fragment fills the sheet's inner container, using an item provider and a fragment
 * switch manager resolved from the Koin scope. showFragment hides the enabled items, destroys the
 * disabled ones and instantiates the requested item, then finishes the transaction. getFragment
 * only reads the switch manager's fragment at an index.
 */
package com.huawei.ixbeto.sheetuikit.content

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.huawei.ixbeto.sheetuikit.R
import d.d.k.x0.fragment.FragmentSwitchManager
import app.ocr.result.ItemProvider
import app.log.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * 底部内容视图。
 *
 */
internal class BottomSheetContentView(
    private val activity: FragmentActivity,
    private val scope: Scope
) : KoinComponent {
    private val innerSheetContentAdapter = scope.getOrNull<ItemProvider> {
        parametersOf(scope)
    }

    private val fragmentSwitchManager = scope.getOrNull<FragmentSwitchManager> {
        parametersOf(activity.supportFragmentManager)
    }


    fun getFragment(index: Int): Fragment? {
        return fragmentSwitchManager?.getFragment(index)
    }

    /**
     * A page that exists and is not hidden is left as is, with no changes to other items.
     */
    fun showFragment(index: Int) {
        Logger.logInfo(TAG, "showFragment: $index")
        fragmentSwitchManager?.getFragment(index)?.let {
            if (!it.isHidden) {
                Logger.logInfo(TAG, "showFragment fragment already exist and shown")
                return
            }
        }
        val adapter = innerSheetContentAdapter ?: run {
            Logger.logInfo(TAG, "innerSheetContentAdapter is null, ignore")
            return
        }
        val itemCount = adapter.getCount()
        // Every item, the target included, is hidden if enabled or destroyed if not, before the
        // target is instantiated into the container.
        for (currentIndex in 0 until itemCount) {
            if (adapter.isEnabledAt(currentIndex)) {
                fragmentSwitchManager?.hideItem(currentIndex)
            } else {
                fragmentSwitchManager?.destroyItem(currentIndex)
            }
        }
        fragmentSwitchManager?.instantiateItem(
            R.id.inner_sheet_container, index,
            adapter.getItem(index).getFragment()
        )
        // This is called once, after all hide, destroy and instantiate calls for this switch.
        fragmentSwitchManager?.finishTransaction()
    }

    companion object {
        private const val TAG = "BottomSheetContentView"
    }
}
