package com.huawei.ixbeto.digestmodule.view

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.IReadLaterCardPresenter
import com.huawei.hag.abilitykit.proguard.IReadLaterCardView
import com.huawei.ixbeto.digestmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The Favorites / Read later list: the saved digests as cards, opened from the favorites bubble,
 * the digest card of the result sheet and the home screen shortcut (extra "entrance").
 */
class ReadLaterCardActivity : ReadLaterBaseActivity(), KoinComponent {
    companion object {
        private const val TAG = "ReadLaterCardActivity"
    }

    private val presenter: IReadLaterCardPresenter by inject { parametersOf(this) }

    private val view: IReadLaterCardView by inject { parametersOf(this) }

    private var initialized: Boolean = false

    /**
     * As in ReadLaterDetailActivity: the layout must exist before the toolbar, and both links
     * between view and presenter are set before the list is laid out.
     */
    private fun setupContent() {
        setContentView(R.layout.read_later_card_activity)
        BaseAppUtil.setupHwToolbar(this, R.string.read_later)
        if (ScreenUtil.isPhone(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        view.attachPresenter(presenter)
        presenter.attachView(view)
        view.setupLayoutManager(false)
        ProductUtils.setRefreshModeToBrowserModeForEink(window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        presenter.setEntrance(IntentExtraUtil.getIntExtra(intent, "entrance", 0))
    }

    /**
     * Content is built once the setting is enabled; each resume then reloads the saved digests.
     */
    override fun onResume() {
        Logger.info(TAG, "onResume")
        super.onResume()
        if (settingEnabled && !initialized) {
            setupContent()
            initialized = true
            invalidateOptionsMenu()
        }
        if (initialized) {
            presenter.bindData(false, false)
            presenter.showTipsViews()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (initialized) {
            view.bindMenu(menu)
            view.inflateMenu(menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.read_later_menu_manage -> presenter.showManagement()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back leaves batch management first, then the screen.
        if (initialized && view.isSelectMode()) {
            presenter.showNormalState()
        } else {
            super.onBackPressed()
        }
    }
}
