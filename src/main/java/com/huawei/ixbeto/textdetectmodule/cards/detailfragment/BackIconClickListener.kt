/*
 * Handles a tap on the back icon. It pops the top fragment and scrolls the scroller view back to
 * its top. Once at most one back-stack entry is left, it hides the back icon and the fragment's
 * title.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.huawei.base.ui.widget.hwscrollerview.HwScrollerView
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import com.huawei.ixbeto.textdetectmodule.R

class BackIconClickListener(
    private val activity: FragmentActivity?,
    private val backIcon: ImageView,
    private val fragment: BaseSubFragment
) : GestureTapListener() {
    override fun onSingleTap() {
        activity?.supportFragmentManager?.popBackStack()
        activity?.findViewById<HwScrollerView>(R.id.hwscroller)?.scrollTo(0, 0)
        // popBackStack only queues the pop, so this count can still include the entry just
        // removed.
        val count = activity?.supportFragmentManager?.backStackEntryCount ?: 0
        // Back at the first page: the header is no longer needed
        if (count <= 1) {
            backIcon.visibility = View.GONE
            fragment.titleView?.visibility = View.GONE
        }
    }
}
