/*
 * Shared header handling for detail fragments. Each fragment looks up the activity's title and
 * back-icon views on first use and wires the back icon to BackIconClickListener. The two views are
 * shown or hidden together. A stored container height is used to size child views, less the
 * title's height when the title is visible.
 */
package com.huawei.ixbeto.textdetectmodule.cards.detailfragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.R

open class BaseSubFragment : Fragment() {
    val titleView: TextView? by lazy {
        (activity as? FragmentActivity)?.findViewById(R.id.title)
    }
    /**
     * Reading this property is what attaches the click listener. Like titleView, it caches
     * whatever the first lookup returns, including null when there is no activity yet.
     */
    val backIcon: ImageView? by lazy {
        (activity as? FragmentActivity)?.findViewById<ImageView?>(R.id.back)?.apply {
            setOnClickListener(BackIconClickListener(activity as? FragmentActivity, this, this@BaseSubFragment))
        }
    }
    @VisibleForTesting
    internal var currentContainerHeight: Int = 0

    fun showTitle(title: String) {
        titleView?.setText(title)
        backIcon?.visibility = View.VISIBLE
        titleView?.visibility = View.VISIBLE
    }

    fun hideHeader() {
        backIcon?.visibility = View.GONE
        titleView?.visibility = View.GONE
    }

    open fun updateFragmentHeight(height: Int) {
        currentContainerHeight = height
        Logger.debug("BaseDetailFragment", "updateFragmentHeight $currentContainerHeight")
    }

    /**
     * Unlike updateFragmentHeight, this stores the height without logging and without running
     * subclass overrides that resize views.
     */
    fun setFragmentHeight(height: Int) {
        currentContainerHeight = height
    }

    fun setViewHeight(view: View?, height: Int) {
        val lp = view?.layoutParams
        // Example: a height of 800 with a visible 120-pixel title gives the view 680. A hidden
        // title subtracts nothing.
        lp?.height = height - getTitleHeight()
        if (lp != null) {
            view?.layoutParams = lp
        }
    }

    fun getTitleHeight(): Int {
        return if (titleView?.visibility == View.VISIBLE) {
            titleView?.height ?: 0
        } else {
            0
        }
    }
}
