/*
 * Builds a bar of action buttons from the presenter's visible items and pauses or resumes
 * lifecycle-aware items as other items come and go. Init inflates a RelativeLayout root and adds
 * each item's view into its LinearLayout bar with equal widths. Only the first and last items get
 * outer margins.
 */
package com.huawei.base.ui.widget.acition

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.actions.ActionItem
import app.actions.ActionLifecycle
import app.actions.ActionListener
import app.actions.ActionSource
import com.huawei.base.R
import com.huawei.hag.abilitykit.proguard.CustomActionView
import app.log.Logger

class CustomActionAreaView(private val activity: Activity, private val presenter: ActionSource) :
    ActionListener, CustomActionView {

    val rootView: RelativeLayout by lazy {
        LayoutInflater.from(activity).inflate(R.layout.extra_function_layout, null) as RelativeLayout
    }

    private val customActionBar: LinearLayout by lazy {
        rootView.findViewById(R.id.extra_function_bar)
    }

    /**
     * Read once on first access, during init, so later changes to presenter.visibleItems are not
     * reflected here.
     */
    private val actionItemList: List<ActionItem> by lazy {
        presenter.visibleItems
    }

    override fun getView(): View = rootView

    override fun getContent(): View = customActionBar

    /**
     * The lazy delegates above are declared before this block, so they are already set up when
     * addActionsToBar reads them.
     */
    init {
        Logger.logInfo(TAG, "CustomActionAreaView init")
        addActionsToBar()
    }

    /**
     * The any call returns at its first true, so only the first matching ActionLifecycle item gets
     * onStop.
     */
    override fun <T> onItemAdded(clazz: Class<T>) {
        actionItemList.filterIsInstance<ActionLifecycle>().filter {
            clazz.isInstance(it)
        }.any {
            it.onStop()
            true
        }
    }

    /**
     * As with onItemAdded, the short-circuiting any means only the first matching item gets
     * onStart.
     */
    override fun <T> onItemRemoved(clazz: Class<T>) {
        actionItemList.filterIsInstance<ActionLifecycle>().filter {
            clazz.isInstance(it)
        }.any {
            it.onStart()
            true
        }
    }

    /**
     * Measure the height of the specified view.
     *
     * @param view The view to be measured.
     * @return The measured height of the view.
     */
    fun measureHeight(view: View): Int {
        // UNSPECIFIED with size 0 puts no limit on the view, so it reports its natural height.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return view.measuredHeight
    }

    /**
     * Adds the view of every action item to the action bar, with margins set for the first
     * and last items.
     */
    private fun addActionsToBar() {
        // Width 0 with weight 1 gives every item an equal share of the bar's width.
        val params =
            LinearLayout.LayoutParams(
                0, // Width
                LinearLayout.LayoutParams.WRAP_CONTENT, // Height
                1f,
            )
        val actionItemSize = if (actionItemList.isNotEmpty()) {
            measureHeight(actionItemList[0].getView())
        } else {
            0
        }

        for (i in actionItemList.indices) {
            // Each item gets its own copy, so a margin set for one item does not carry over to the
            // others.
            val itemParams = LinearLayout.LayoutParams(params)
            // With three items, index 0 gets the start margin, index 2 the end margin, and index 1
            // neither. A single item gets both.
            if (i == 0) {
                itemParams.marginStart = activity.resources.getDimension(R.dimen.ui_4_dp).toInt()
            }
            if (i == actionItemList.size - 1) {
                itemParams.marginEnd = activity.resources.getDimension(R.dimen.ui_4_dp).toInt()
            }

            val actionItem = actionItemList[i].getView()
            customActionBar.addView(actionItem, itemParams)
        }
    }

    companion object {
        private const val TAG = "CustomActionAreaView"
    }
}
