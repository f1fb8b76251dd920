/*
 * Hosts the read-later detail screen by wiring together an injected presenter contract and an
 * injected view contract. onCreate registers the activity and asks the presenter to initialise its
 * data, then closes the instance if it was recreated after a handoff. onResume builds the layout
 * only once, on the first resume while settingEnabled is true, and asks the presenter to process
 * data on that resume and every later one. Menu creation goes to the view, menu selections go to
 * the presenter, and onDestroy releases the presenter before unregistering the activity.
 */
package com.huawei.ixbeto.digestmodule.view.detail

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ReadLaterDetailContract
import com.huawei.hag.abilitykit.proguard.ReadLaterDetailViewContract
import com.huawei.ixbeto.digestmodule.R
import com.huawei.ixbeto.digestmodule.view.ReadLaterBaseActivity
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Activity showing the detail of a read-later card.
 * @property presenter Read-later detail presenter object. (c.f. [ReadLaterDetailPresenter])
 * @property view Read-later detail view object. (c.f. [ReadLaterDetailView])
 */
class ReadLaterDetailActivity : ReadLaterBaseActivity(), KoinComponent {
    companion object {
        private const val TAG = "ReadLaterDetailActivity"
        /**
         * Saved-state flag written only while the presenter reports a handoff origin, and read
         * back in unexpectedRecreateForHandoff.
         */
        private const val RECOVER_KEY = "recover_key"
    }

    private val presenter: ReadLaterDetailContract by inject {
        parametersOf(this)
    }

    /**
     * Keeps setupContent to a single run; while it stays false, onResume skips processData.
     */
    private var initialized: Boolean = false

    /**
     * Lazy because the view only exists after setContentView in setupContent has run.
     */
    private val readLaterDetailContainer: RelativeLayout by lazy { findViewById(R.id.read_later_view) }

    /**
     * The injection resolves on first use, which is in setupContent after setContentView, so the
     * container passed to it is already inflated.
     */
    private val view: ReadLaterDetailViewContract by inject {
        parametersOf(readLaterDetailContainer)
    }

    private fun extractIntentInfo() {
        Logger.info(TAG, "extractIntentInfo")
        presenter.initData()
    }

    private fun setupToolbar() {
        BaseAppUtil.setupHwToolbar(this, R.string.read_later_detail)
        if (ScreenUtil.isPhone(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    private fun setBrowserRefreshMode() {
        ProductUtils.setRefreshModeToBrowserModeForEink(window)
    }

    private fun setupContent() {
        setContentView(R.layout.read_later_activity)
        setupToolbar()
        // Binds view and presenter both ways before initView, so each side already holds the other
        // while the view initialises.
        view.setPresenter(presenter)
        presenter.setView(view)
        view.initView()
        setBrowserRefreshMode()
    }

    private fun unexpectedRecreateForHandoff(savedInstanceState: Bundle?) {
        // A recreated instance left over from a handoff is not usable: tell the user and close it
        if (savedInstanceState != null && savedInstanceState.getBoolean(RECOVER_KEY, false)) {
            Logger.warn(TAG, "recovery activity instance for handoff")
            get<HwToast> {
                parametersOf(this)
            }.showTipDefault(R.string.continuity_failed_title, Toast.LENGTH_SHORT)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate start, $this")
        super.onCreate(savedInstanceState)
        ActivityContainer.getInstance().addActivity(this)
        extractIntentInfo()
        // Runs after initData, so a recreated handoff instance still initialises its data before
        // finish is called.
        unexpectedRecreateForHandoff(savedInstanceState)
        Logger.info(TAG, "onCreate finish")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        Logger.info(TAG, "onCreateOptionsMenu")
        // The menu items are added in a main-dispatcher coroutine, so they appear after this
        // method has already returned.
        lifecycleScope.launch(Dispatchers.Main) {
            menu?.let {
                view.createMenuItem(it)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy, $this")
        presenter.onDestroy()
        super.onDestroy()
        ActivityContainer.getInstance().removeActivity(this)
    }

    override fun onNewIntent(intent: Intent?) {
        Logger.info(TAG, "onNewIntent")
        // Calling setIntent first makes getIntent return the new intent from here on, including
        // during extractIntentInfo.
        setIntent(intent)
        super.onNewIntent(intent)
        extractIntentInfo()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.info(TAG, "onOptionsItemSelected")
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        // Any item other than Up toggles the collection state, so a new menu item must be handled
        // before this line.
        presenter.switchCollect()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        Logger.info(TAG, "onResume")
        super.onResume()
        // With settingEnabled false, nothing happens. On the first enabled resume, the screen is
        // set up and then processData runs. Later resumes only run processData.
        if (settingEnabled && !initialized) {
            setupContent()
            initialized = true
        }
        if (initialized) {
            presenter.processData()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When settingEnabled is false, no handoff marker is saved, so a restored instance is not
        // closed on recreation.
        if (!settingEnabled) {
            return
        }
        if (presenter.isFromHandoff()) {
            outState.putBoolean(RECOVER_KEY, true)
        }
    }

    override fun onStop() {
        Logger.info(TAG, "onStop")
        super.onStop()
    }
}
