/*
 * Drives the screen that shows extracted picture cards in a grid, serving a presenter through the
 * view interface. The presenter arrives via setPresenter, then initView builds the grid and wires
 * the save and share buttons back to it. bindAdapter creates the card adapter through Koin from
 * the fragment tagged "PreviewFragment". Full-screen, select-all and listener calls go to that
 * adapter only when it is the card adapter; otherwise the queries return false. One loading-dialog
 * reference is shared between the show and dismiss calls.
 */
package com.huawei.ixbeto.picturesextractionhandler.base

import android.app.AlertDialog
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.FullScreenBtnClickListener
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerView
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerPresenter
import com.huawei.ixbeto.picturesextractionhandler.preview.PicturesExtractionCardAdapter
import com.huawei.ixbeto.picturesextractionhandler.preview.SpaceItemDecoration
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PicturesExtractionHandlerViewImpl(
    val activity: FragmentActivity
) : PicturesExtractionHandlerView, KoinComponent {

    companion object {
        private const val TAG = "PicturesExtractionHandlerViewImpl"
        private const val TAG_PREVIEW = "PreviewFragment"
        private const val ALPHA = 0.3556611f
    }

    /**
     * Only the most recently shown loading dialog is tracked, and dismissSaveLoadingDialog acts on
     * that one.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Null until setPresenter runs; bindAdapter hands its current value to the adapter, so
     * setPresenter should come before bindAdapter.
     */
    private var presenter: PicturesExtractionHandlerPresenter? = null

    // Left as a platform type: some callers guard against a missing view, others do not.
    private val recyclerView by lazy {
        activity.findViewById<RecyclerView>(R.id.recycler_view)
    }
    private val recyclerViewContainer: RelativeLayout by lazy {
        activity.findViewById(R.id.relative_recycler_view_container)
    }
    private val batchLayout: View by lazy { activity.findViewById(R.id.layout_batch_operation) }
    private val saveBtn: View by lazy { activity.findViewById(R.id.bottom_button_holder_save_extract) }
    private val shareBtn: View by lazy { activity.findViewById(R.id.bottom_button_holder_share_extract) }

    /**
     * Koin resolves this on first use, passing the activity as its parameter.
     */
    private val hwToast: HwToast by inject { parametersOf(activity) }

    override fun setPresenter(presenter: PicturesExtractionHandlerPresenter) {
        this.presenter = presenter
    }

    override fun initView(forceUpdate: Boolean) {
        Logger.i(TAG, "initView")
        setupLayoutManager(forceUpdate)
        bindClickListeners()
    }

    override fun bindAdapter(): PicturesExtractionCardAdapter? {
        val previewFragment = activity.supportFragmentManager.findFragmentByTag(TAG_PREVIEW)
        var adapter: PicturesExtractionCardAdapter? = null
        if (previewFragment != null) {
            // The adapter receives the preview fragment, the presenter and this view; stable ids
            // are set before it is attached to the list.
            adapter = get<PicturesExtractionCardAdapter> { parametersOf(previewFragment, presenter, this) }
            adapter.setHasStableIds(true)
            recyclerView?.adapter = adapter
        } else {
            Logger.e(TAG, "bindAdapter fragment is invalid")
        }
        return adapter
    }

    override fun showSaveLoadingDialog(): AlertDialog? {
        // A new builder is injected on each call, because the delegate is local to the method.
        val dialogBuilder: AlertDialog.Builder by inject { parametersOf(activity) }
        alertDialog = dialogBuilder.setView(R.layout.progress_layout).create()
        // Back presses and outside touches cannot close the dialog, so only
        // dismissSaveLoadingDialog ends it.
        alertDialog?.setCancelable(false)
        alertDialog?.show()
        return alertDialog
    }

    override fun dismissSaveLoadingDialog(): AlertDialog? {
        alertDialog?.dismiss()
        alertDialog = null
        // This always returns null, which lets the caller clear its own reference in one
        // assignment.
        return alertDialog
    }

    override fun showDefaultTip() {
        hwToast.showTipDefault(R.string.save_to_phone, Toast.LENGTH_SHORT)
    }

    override fun setFullScreenBtnClickListener(fullScreenBtnClickListener: FullScreenBtnClickListener) {
        val adapter = recyclerView.adapter
        if (adapter is PicturesExtractionCardAdapter) {
            adapter.setListener(fullScreenBtnClickListener)
        }
    }

    override fun isFullScreen(): Boolean {
        val adapter = recyclerView.adapter
        return if (adapter is PicturesExtractionCardAdapter) {
            adapter.isFullScreen
        } else {
            false
        }
    }

    override fun handleAllSelect(): Boolean {
        val adapter = recyclerView.adapter
        return if (adapter is PicturesExtractionCardAdapter) {
            adapter.toggleAllSelect()
        } else {
            false
        }
    }

    override fun handleEnableBatchBtn(enable: Boolean) {
        Logger.i(TAG, "handleEnableBatchBtn $enable")
        if (enable) {
            enableBatchButtons()
        } else {
            disableBatchButtons()
        }
    }

    private fun bindClickListeners() {
        // The presenter is read when the click happens, so clicks before setPresenter do nothing.
        saveBtn.setOnClickListener { presenter?.onSaveClicked() }
        shareBtn.setOnClickListener { presenter?.onShareClicked() }
    }

    private fun setupLayoutManager(forceUpdate: Boolean) {
        // The grid is built on the first setup, or rebuilt whenever forceUpdate is true, for
        // example when initView(true) is called.
        if (recyclerView?.layoutManager == null || forceUpdate) {
            val columnCount = calculateColumnCount()
            Logger.i(TAG, "getColumnFromDevice: $columnCount")
            // On a waterfall screen in portrait, the container's side margins are set to zero.
            if (ScreenUtil.isWaterfallScreen() && !ScreenUtil.isLandscape()) {
                val layoutParams = recyclerViewContainer.layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginStart = 0
                layoutParams.marginEnd = 0
                recyclerViewContainer.layoutParams = layoutParams
            }
            recyclerView?.layoutManager = GridLayoutManager(activity, columnCount)
            // Any earlier spacing is replaced so it matches the current column count, and spacing is
            // added only when no other decoration exists, so repeated or forced setups never stack
            // extra gaps.
            recyclerView?.let { rv ->
                for (i in rv.itemDecorationCount - 1 downTo 0) {
                    if (rv.getItemDecorationAt(i) is SpaceItemDecoration) {
                        rv.removeItemDecorationAt(i)
                    }
                }
            }
            // If any decoration of another type remains, no spacing decoration is added.
            if (recyclerView?.itemDecorationCount == 0) {
                recyclerView?.addItemDecoration(SpaceItemDecoration(activity, columnCount))
            }
        }
    }

    private fun calculateColumnCount(): Int {
        return when {
            // && binds tighter than ||, so this branch covers isDxdPhoneMainScreen or a pad in
            // portrait, giving 3 columns. A pad in landscape gets 4, and any other device gets 2.
            BaseAppUtil.isDxdPhoneMainScreen(activity) || ScreenUtil.isPad() && !ScreenUtil.isLandscape() -> 3
            ScreenUtil.isPad() && ScreenUtil.isLandscape() -> 4
            else -> 2
        }
    }

    /**
     * Restores full opacity and clickability on both batch buttons.
     */
    private fun enableBatchButtons() {
        saveBtn.isClickable = true
        saveBtn.alpha = 1.0f
        shareBtn.isClickable = true
        shareBtn.alpha = 1.0f
    }

    /**
     * The click listeners stay attached; only clickability is switched off and the buttons are
     * dimmed to ALPHA.
     */
    private fun disableBatchButtons() {
        saveBtn.isClickable = false
        saveBtn.alpha = ALPHA
        shareBtn.isClickable = false
        shareBtn.alpha = ALPHA
    }
}
