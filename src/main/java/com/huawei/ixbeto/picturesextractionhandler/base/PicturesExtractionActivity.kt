/*
 * Hosts a two-screen picture extraction UI: a preview list and a full-screen detail pager. Both
 * fragments are added once to one container and then toggled by hiding one and showing the other.
 * Koin supplies the presenter (built with this activity as its container), both fragments and the
 * reporter, and onCreate hands the presenter to both fragments. isDetailFragment records which
 * screen is visible; it is saved with the presenter's position, restored in onCreate and applied
 * in onResume, and each switch refreshes the toolbar through the options menu. Back actions and
 * destruction report the exit path, selection counts and session duration.
 */
package com.huawei.ixbeto.picturesextractionhandler.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.huawei.hag.abilitykit.proguard.ContextWrapperUtil
import com.huawei.hag.abilitykit.proguard.FullScreenBtnClickListener
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PicturesExtractionContainer
import com.huawei.hag.abilitykit.proguard.PicturesExtractionHandlerPresenter
import com.huawei.hag.abilitykit.proguard.PicturesExtractionReporter
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil
import com.huawei.ixbeto.picturesextractionhandler.detail.PicturesExtractionDetailFragment
import com.huawei.ixbeto.picturesextractionhandler.di.PicturesExtractionModuleFetcher
import com.huawei.ixbeto.picturesextractionhandler.preview.PicturesExtractionPreviewFragment
import com.huawei.plugin.BasePluginActivity
import com.huawei.scanner.basicmodule.actionobserve.ActionObserver
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import huawei.android.widget.ActionBarEx
import huawei.android.widget.HwToolbar
import huawei.android.widget.ImageView
import java.time.Clock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf

class PicturesExtractionActivity : BasePluginActivity(), PicturesExtractionContainer, KoinComponent, ActionObserver {
    /**
     * The presenter gets this activity as an injection parameter, so it can call back through
     * PicturesExtractionContainer, for example setSelectIcon.
     */
    private val presenter: PicturesExtractionHandlerPresenter by inject { parametersOf(this) }
    private val previewFragment: PicturesExtractionPreviewFragment by inject()
    private val detailFragment: PicturesExtractionDetailFragment by inject()
    private val statistics: PicturesExtractionReporter by inject()

    private val toolbar: HwToolbar? by lazy { findViewById(R.id.picture_extraction_toToolbar) }
    private val selectIcon: ImageView by lazy { findViewById(R.id.picture_extraction_select_all) }
    /**
     * Set in onCreate; onDestroy reports the elapsed milliseconds since then.
     */
    private var startTimeMillis: Long = 0L

    /**
     * True while the detail fragment is shown. At runtime only updateCurrentFragment changes it;
     * onCreate restores it from saved state.
     */
    private var isDetailFragment: Boolean = false

    override fun getKoinModules(): List<Module> =
            PicturesExtractionModuleFetcher().getModule()

    /**
     * Runs at ON_DESTROY of the observed lifecycle and finishes this activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun destroy() {
        Logger.d(TAG, "destroy called by parent")
        finish()
    }

    private val fullScreenListener = object : FullScreenBtnClickListener {
        override fun onFullScreenBtnClicked(position: Int) {
            Logger.d(TAG, "fullScreenBtnClicked $position")
            // The position is set before initPager so the pager opens on the tapped picture.
            detailFragment.setCurrentPosition(position)
            detailFragment.initPager()
            switchFragment(previewFragment, detailFragment)
            // The lookup can yield null for a position with no recorded status; in that case
            // nothing is reported.
            val isSelect = (presenter.getSelectStatus())[position]
            if (isSelect != null) {
                statistics.reportSelection(isSelect)
            }
        }
    }

    private fun setupToolbar() {
        // If the layout has no toolbar view, the toolbar setup is skipped entirely.
        if (toolbar != null) {
            ActivityUtil.setupHwToolbar(this,
                    R.string.application_tab_unselected_text,
                    toolbar, false)
            ActionBarEx.setStartIcon(actionBar, toolbar, false, null,
                    null)
            // 给标题栏左上角设置图标，这里设置图标为返回图标
            actionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupFragments() {
        // Removes any fragments the manager restored after recreation, so the injected instances
        // added below are the only ones in the container.
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit()
        }
        // Both fragments share the container at the same time; later switches use hide and show
        // rather than replace, so neither fragment is torn down.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.picture_extraction_fragment_container_layout, previewFragment, PREVIEW_FRAGMENT_TAG)
            add(R.id.picture_extraction_fragment_container_layout, detailFragment, DETAIL_FRAGMENT_TAG)
            commit()
        }
    }

    private fun removeFragments() {
        // Uses commitAllowingStateLoss because this runs from onDestroy, after state may already
        // have been saved, when a plain commit would throw.
        supportFragmentManager.beginTransaction()
                .remove(previewFragment)
                .remove(detailFragment)
                .commitAllowingStateLoss()
    }

    override fun getTag(): String = TAG

    override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed on as null, without wrapping.
        super.attachBaseContext(newBase?.let { ContextWrapperUtil.wrap(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d(TAG, "activity created, saved instance: " + savedInstanceState)
        startTimeMillis = Clock.systemUTC().millis()
        super.onCreate(savedInstanceState)
        isDetailFragment = savedInstanceState?.getBoolean(IS_DETAIL_FRAGMENT) ?: false
        // When there is no saved state, -1 is passed as the position.
        presenter.setPosition(savedInstanceState?.getInt(CURRENT_POSITION) ?: -1)
        if (ScreenUtil.isPad()) {
            setContentView(R.layout.picture_extract_on_pad_layout)
        } else {
            setContentView(R.layout.picture_extract_layout)
        }
        // The layout must be set first, because the fragments are added into a container view from
        // that layout.
        setupFragments()
        previewFragment.setPresenter(presenter)
        detailFragment.setPresenter(presenter)
        setupToolbar()
        previewFragment.setListener(fullScreenListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_DETAIL_FRAGMENT, isDetailFragment)
        outState.putInt(CURRENT_POSITION, presenter.getPosition())
        presenter.saveSelectStatus()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the visible screen on every resume; with no saved state the preview is shown
        // and the detail is hidden.
        if (isDetailFragment) {
            switchFragment(previewFragment, detailFragment)
        } else {
            switchFragment(detailFragment, previewFragment)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        updateToolbar()
        return true
    }

    private fun updateToolbar() {
        Logger.d(TAG, "updateHwToolbar " + isDetailFragment)
        // If the detail fragment is not attached, neither fragment's toolbar is updated, even in
        // preview mode.
        if ((isDetailFragment) && (detailFragment.activity != null)) {
            detailFragment.updateTitle()
            detailFragment.updateEndIcon()
        } else if (detailFragment.activity == null) {
            Logger.w(TAG, "updateHwToolbar for detail, activity is null")
        } else {
            previewFragment.updateTitle()
            previewFragment.updateEndIcon()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
        removeFragments()
        presenter.clearShareCache()
        statistics.reportDuration(Clock.systemUTC().millis() - startTimeMillis)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow enabled in setupToolbar goes through the same back handling as the back
        // gesture and is still passed on to super.
        if (item.itemId == android.R.id.home) {
            handleBackAction("return")
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        Logger.d(TAG, "onBackPressed")
        handleBackAction("gesture")
    }

    /**
     * from names the trigger ("return" or "gesture"). to is "single" when the detail screen closes
     * back to the preview, and "main" when the default back handling runs.
     */
    private fun handleBackAction(from: String) {
        val to: String
        if (isDetailFragment) {
            Logger.d(TAG, "handle detail fragment close")
            switchFragment(detailFragment, previewFragment)
            to = "single"
        } else {
            super.onBackPressed()
            to = "main"
        }
        // Reports the counts of selected URIs and bitmap URLs at the moment of exit.
        statistics.reportExit(from, to, presenter.getSelectedUris().size, presenter.getBitmapUrls().size)
    }

    /**
     * Makes the icon visible and replaces its image, description and click handler on each call.
     */
    override fun setSelectIcon(drawable: Drawable, contentDescription: String, clickListener: View.OnClickListener) {
        selectIcon.visibility = View.VISIBLE
        selectIcon.setImageDrawable(drawable)
        selectIcon.contentDescription = contentDescription
        selectIcon.setOnClickListener(clickListener)
    }

    private fun switchFragment(from: Fragment, to: Fragment) {
        Logger.d(TAG, "switchFragment from ${from.javaClass.simpleName} to ${to.javaClass.simpleName}")
        supportFragmentManager.beginTransaction().apply {
            hide(from)
            show(to)
            commit()
        }
        // The flag updates at once, although the commit runs asynchronously. Invalidating the menu
        // then triggers onPrepareOptionsMenu, which calls updateToolbar for the new screen.
        updateCurrentFragment(to)
        invalidateOptionsMenu()
    }

    private fun updateCurrentFragment(fragment: Fragment) {
        // Any fragment other than the detail fragment counts as the preview screen.
        isDetailFragment = fragment is PicturesExtractionDetailFragment
    }

    companion object {
        private const val TAG = "PicturesExtractionActivity"
        private const val PREVIEW_FRAGMENT_TAG = "PreviewFragment"
        private const val DETAIL_FRAGMENT_TAG = "DetailFragment"
        /**
         * Keys for the saved instance state written in onSaveInstanceState and read in onCreate.
         */
        private const val IS_DETAIL_FRAGMENT = "IsDetailFragment"
        private const val CURRENT_POSITION = "CurrentPosition"
    }
}
