/*
 * Hosts a sheet-style result screen whose behaviour is handed to a CoordinatorPresenter resolved
 * from a per-instance Koin scope. onCreate sets up the window through SheetResultWindowConfig and
 * inflates the layout. Unless a subclass opts out or the launch intent fails LaunchHelper's check,
 * it then starts init, which initializes the presenter on the main thread and runs the subclass
 * hooks. Touch-up, back and night-mode changes are forwarded to the presenter. The scope is closed
 * at most once, by whichever of a finishing onPause or onDestroy comes first.
 */
package com.huawei.ixbeto.sheetuikit

import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import app.ixbeto.sheet.FeatureToggles
import app.ixbeto.sheet.KoinScopeHolder
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.FusionSwitchStatusReceiverHelper
import com.huawei.scanner.basicmodule.util.activity.LaunchHelper
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

open class SheetResultActivity : FragmentActivity(), KoinComponent, KoinScopeHolder, FeatureToggles {

    /**
     * True unless the device is a pad or BaseAppUtil.isDxdPhoneMainScreenByLazy reports true.
     */
    override fun isDarkMode(): Boolean = !BaseAppUtil.isDxdPhoneMainScreenByLazy() && !ScreenUtil.isPad()

    override fun isFullScreen(): Boolean = false

    override fun isHapticEnabled(): Boolean = true

    // Activity-specific scope; closed once in doDestroy.
    override val scope: Scope = getKoin().createScope(UUID.randomUUID().toString(), named("SheetResultActivity"))
    val activityScope: Scope get() = scope

    /** Resolved from [scope] with this activity and its scope as parameters; null if none is defined. */
    private val coordinatorPresenter: CoordinatorPresenter? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The synchronized lazy makes concurrent first reads resolve a single instance.
        scope.getOrNull { parametersOf(this@SheetResultActivity, scope) }
    }

    /**
     * Both helpers come from the global Koin container on first use, not from scope; windowConfig
     * is first read in onCreate.
     */
    private val windowConfig: SheetResultWindowConfig by inject()
    private val fusionSwitchStatusReceiverHelper: FusionSwitchStatusReceiverHelper by inject()

    /**
     * Guards doDestroy so scope.close runs at most once, even though onPause and onDestroy can
     * both call it.
     */
    private var destroyed = false
    /**
     * Last navigation bar visibility applied to the placeholder; because it starts false, a hidden
     * bar on the first check leaves the layout's own height untouched.
     */
    private var navigationBarShown = false

    protected open fun onUiModeChanged(mode: Int) {}

    protected open fun shouldSkipInit(): Boolean = false

    protected open fun onInitFinished() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.logInfo(TAG, "onCreate: $this")
        // Window features must be requested before setContentView, so this runs first; false keeps
        // the status bar visible instead of adding FLAG_FULLSCREEN.
        windowConfig.initWindowFeature(this@SheetResultActivity, false)
        // Passing null instead of savedInstanceState means no saved fragment state is restored on
        // recreation.
        super.onCreate(null)
        setContentView(R.layout.activity_sheet_main)
        // When init is skipped here, onCreate never initializes the presenter; subclasses can call
        // the protected init later.
        if (!shouldSkipInit() && LaunchHelper.isLegallyLaunch(intent)) {
            init()
        }
        fusionSwitchStatusReceiverHelper.registerFusionSwitchStatusReceiverActivity(this@SheetResultActivity)
    }

    protected fun init() {
        BaseAppUtil.updateRealScreenDisplayMetrics()
        // Dispatchers.Main posts the block, so it runs after onCreate returns; the hooks run only
        // after initialize returns, and the placeholder is sized last.
        lifecycleScope.launch(Dispatchers.Main) {
            coordinatorPresenter?.initialize()
            onInitFinished()
            updateNavigationBarPlaceholder()
        }
    }

    override fun finish() {
        // Finish without a window transition animation.
        Logger.logInfo(TAG, "finish: $this")
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps only the night bits of uiMode; the hook receives the presenter's current state, or
        // 0 when no presenter is resolved.
        val currentNightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentNightMode == Configuration.UI_MODE_NIGHT_UNDEFINED ||
            currentNightMode == Configuration.UI_MODE_NIGHT_NO ||
            currentNightMode == Configuration.UI_MODE_NIGHT_YES
        ) {
            onUiModeChanged(coordinatorPresenter?.getCurrentState() ?: 0)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_UP reaches the presenter, and the event still goes through normal dispatch,
        // so the presenter cannot consume it.
        if (ev?.action == MotionEvent.ACTION_UP) {
            coordinatorPresenter?.onTouchUp(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // A null presenter or a false result both fall through to finish; only true keeps the
        // activity open.
        if (coordinatorPresenter?.handleBackPressed() != true) {
            Logger.logInfo(TAG, "onBackPressed")
            finish()
        }
    }

    override fun onDestroy() {
        Logger.logInfo(TAG, "onDestroy: $this")
        super.onDestroy()
        fusionSwitchStatusReceiverHelper.unregisterFusionSwitchStatusReceiverActivity(
            this@SheetResultActivity
        )
        doDestroy()
    }

    override fun onPause() {
        Logger.logInfo(TAG, "onPause: $this")
        super.onPause()
        // A finishing activity closes its scope as soon as it pauses, before onDestroy; the later
        // call from onDestroy then hits the destroyed guard.
        if (isFinishing) {
            doDestroy()
        }
    }

    private fun doDestroy() {
        Logger.logInfo(TAG, "doDestroy: $this")
        if (destroyed) {
            Logger.warn(TAG, "doDestroy: $destroyed $this")
            return
        }
        destroyed = true
        scope.close()
    }

    // Sizes the placeholder view to the virtual navigation bar height when the bar is shown.
    private fun updateNavigationBarPlaceholder() {
        val shown = ScreenUtil.isNavigationBarShow()
        // Example: the first call with the bar shown sets navigationBarShown to true and the
        // height to getVirtualBarHeight; a later call with the bar hidden sets the height to 0.
        if (shown == navigationBarShown) return
        navigationBarShown = shown
        val height = if (shown) BaseAppUtil.getVirtualBarHeight(baseContext) else 0
        val placeHolder = requireViewById<View>(R.id.navigationbar_place_holder)
        val params = placeHolder.layoutParams
        params.height = height
        // Reassigning the params, not just mutating them, makes the view request a new layout.
        placeHolder.layoutParams = params
    }

    private companion object {
        private const val TAG = "SheetResultActivity"
    }
}
