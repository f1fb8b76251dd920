/*
 * Hosts a text translation sheet in a window laid out edge to edge. Each instance creates its own
 * Koin scope, which supplies the drawer view, the drawer presenter, the optional big-data reporter
 * and the activity monitor; doDestroy closes that scope. onCreate inflates the layout and applies
 * the blur, and runs init only if shouldInitialize allows. init sets up the listener, orientation,
 * window, background and monitor, then starts translation of processText. The initialized flag
 * guards every later call that needs init, and the destroyed flag makes teardown run once, whether
 * it starts from a finishing onPause or from onDestroy.
 */
package com.huawei.ixbeto.texttranslate

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import app.ixbeto.sheet.KoinScopeHolder
import com.huawei.hag.abilitykit.proguard.DisplayModeUtil
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TextTranslateBigDataReporter
import com.huawei.hag.abilitykit.proguard.TextTranslateDrawerPresenter
import com.huawei.ixbeto.hitouchcommon.common.reporter.IxbetoLaunchAndExitReporter
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.ixbeto.texttranslate.sheetuikit.BaseTextTranslateFragment
import com.huawei.ixbeto.texttranslate.sheetuikit.TextTranslatePresenter
import com.huawei.scanner.basicmodule.activity.ActivityChangeMonitor
import com.huawei.scanner.basicmodule.report.CloseTextTranslateReporter
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import java.util.UUID
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Open so that subclasses can change the three should* hooks, which default to initialize, apply
 * background and no auto translate.
 */
open class TextTranslateActivity : FragmentActivity(),
        ActivityChangeMonitor.ActivityChangeListener, KoinScopeHolder, KoinComponent {

    companion object {

        private const val TAG = "TextTranslateActivity"
    }

    @VisibleForTesting
    internal val textTranslateDrawerView: TextTranslateDrawerView by lazy {
        scope.get<TextTranslateDrawerView> { parametersOf(this@TextTranslateActivity) }
    }

    /**
     * The random UUID gives each instance a separate scope under the TAG qualifier. It is created
     * at construction, before onCreate, so the eager and lazy scope lookups below can use it.
     */
    override val scope: Scope = getKoin().createScope(UUID.randomUUID().toString(), named(TAG))

    @JvmField
    var initialized: Boolean = false

    @JvmField
    var removeLayoutListenerFlag: Boolean = false

    @JvmField
    var destroyed: Boolean = false

    @JvmField
    var isNavigationBarShowPre: Boolean = false

    @JvmField
    var startTime: Long = 0

    /**
     * Text passed to the presenter in startTranslate; it stays empty unless something assigns it
     * first.
     */
    var processText: String = ""

    /**
     * Assigned only in init. registerLayoutListener, removeLayoutListener and
     * setTransparentBackground read it, so they need init to have run.
     */
    lateinit var rootLayout: View

    private val textTranslateDrawerPresenter: TextTranslateDrawerPresenter by lazy {
        scope.get<TextTranslateDrawerPresenter> { parametersOf(this@TextTranslateActivity) }
    }

    /**
     * Kotlin lazy also caches a null result. The presenter and the fragment are therefore fixed by
     * their first read, which startTranslate makes after the fragment transaction has run.
     */
    private val textTranslatePresenter: TextTranslatePresenter? by lazy {
        textTranslateView?.textTranslatePresenter
    }

    private val textTranslateBigDataReporter: TextTranslateBigDataReporter? by lazy {
        // getOrNull means the reporter may be absent, and every use goes through a null-safe call.
        scope.getOrNull<TextTranslateBigDataReporter>()
    }

    /**
     * Injected from the global Koin context rather than from the activity scope, so closing the
     * scope does not affect it.
     */
    private val closeReporter: CloseTextTranslateReporter by inject()

    /**
     * Resolved eagerly from the scope while the activity is constructed.
     */
    private val activityChangeMonitor: ActivityChangeMonitor = scope.get()

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        checkNavigationBar()
    }

    private val textTranslateView: BaseTextTranslateFragment? by lazy {
        textTranslateDrawerView.getCurrentFragment()
    }

    private val ixbetoLaunchAndExitReporter: IxbetoLaunchAndExitReporter by lazy {
        get<IxbetoLaunchAndExitReporter>()
    }

    protected open fun shouldInitialize(): Boolean {
        return true
    }

    protected open fun shouldApplyBackground(): Boolean {
        return true
    }

    protected open fun shouldAutoTranslate(): Boolean {
        return false
    }

    /**
     * True only when DisplayModeUtil reports mode 100 or 101; onConfigurationChanged then
     * refreshes the translation result.
     */
    fun isSpecialDisplayMode(): Boolean = when (DisplayModeUtil.getDisplayMode(this)) {
        100, 101 -> true
        else -> false
    }

    /**
     * Acts only when the visibility changes. For example, false then true updates the placeholder
     * once, and later layout passes that still see true do nothing.
     */
    private fun checkNavigationBar() {
        val isNavigationBarShow = ScreenUtil.isNavigationBarShow()
        if (isNavigationBarShowPre != isNavigationBarShow) {
            Logger.info(TAG, "onGlobalLayout isNavigationBarShow: $isNavigationBarShow")
            isNavigationBarShowPre = isNavigationBarShow
            updateNavigationBarPlaceholder()
        }
    }

    private fun removeLayoutListener() {
        if (!removeLayoutListenerFlag) {
            return
        }
        rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        removeLayoutListenerFlag = false
    }

    /**
     * On e-ink products the root background is left as the layout defines it.
     */
    private fun setTransparentBackground() {
        if (!ProductUtils.isEinkProduct()) {
            rootLayout.setBackgroundColor(
                resources.getColor(R.color.text_translate_transparent_background, null))
        }
    }

    private val navigationBarHeight: Int
        get() {
            // 分屏下高度为0
            if (isInMultiWindowMode) {
                return 0
            }
            // A hidden bar gives 0; a shown bar gives ScreenUtil's virtual bar height.
            val navigationBarHeight =
                if (ScreenUtil.isNavigationBarShow()) {
                    ScreenUtil.getVirtualBarHeight(this)
                } else {
                    0
                }
            Logger.info(TAG, "get navigation bar height is $navigationBarHeight")
            return navigationBarHeight
        }

    /**
     * Sets the placeholder's height to navigationBarHeight and assigns the layout params again so
     * that the view picks up the new height.
     */
    private fun updateNavigationBarPlaceholder() {
        val navigationBarHeight = navigationBarHeight
        val navigationbarPlaceHolder = findViewById<View>(R.id.navigationbar_place_holder)
        val lparam = navigationbarPlaceHolder.layoutParams
        lparam.height = navigationBarHeight
        navigationbarPlaceHolder.layoutParams = lparam
    }

    /**
     * Sets the flag so that doDestroy removes this listener again.
     */
    fun registerLayoutListener() {
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        removeLayoutListenerFlag = true
    }

    /**
     * A null extra gives null, and TextUtils.isEmpty treats null as empty, so text!! is reached
     * only with a non-empty string; otherwise the value is "".
     */
    val processTextExtra: String
        get() = IxbeToIntentExtraUtil.getCharSequenceExtra(intent, Intent.EXTRA_PROCESS_TEXT)
            ?.toString().let { text ->
                if (!TextUtils.isEmpty(text)) {
                    Logger.info(TAG, "getExtraProcessText from sequence")
                    text!!
                } else {
                    Logger.info(TAG, "getExtraProcessText invalid")
                    ""
                }
            }

    fun initBackground() {
        if (!shouldApplyBackground()) {
            return
        }
        setTransparentBackground()
    }

    fun startActivityMonitor() {
        // The listener is assigned before startMonitor so that the first callbacks already reach
        // this activity.
        activityChangeMonitor.activityChangeListener = this
        activityChangeMonitor.startMonitor()
        Logger.info(TAG, "create koin scope: ${scope.hashCode()}")
    }

    /**
     * Pads may rotate freely; every other device is held in portrait.
     */
    private fun setOrientationByDevice() {
        if (ScreenUtil.isPad()) {
            Logger.info(TAG, "pad set orientation unspecified")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            Logger.info(TAG, "not pad set orientation portrait")
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun configureWindow() {
        val window = window
        // Clears the translucent bar flags and lets content lay out behind the status and
        // navigation bars, which are drawn with a transparent navigation bar.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = Color.TRANSPARENT
    }

    fun startTranslate() {
        textTranslateDrawerView.attachPresenter(textTranslateDrawerPresenter)
        textTranslateDrawerView.updateTitleBar()
        textTranslateDrawerView.initDrawerContent()
        // The sheet's fragment is added now, so that on a screen already shown (init after the
        // consent) its view and the presenter's repository stand before the presenter's jobs run.
        supportFragmentManager.executePendingTransactions()
        // This log is the first read of the lazy fragment and presenter, so both resolve after
        // executePendingTransactions.
        Logger.info(TAG, "startTranslate: $textTranslatePresenter $textTranslateView")
        textTranslateBigDataReporter?.reportEntry("select")
        textTranslatePresenter?.startTranslate(processText)
    }

    /**
     * Runs at most once. When initialized, it closes the presenter, stops the monitor, removes the
     * layout listener, releases the reporter and reports the time since startTime. The scope is
     * closed last and always, after the steps that use objects taken from it.
     */
    fun doDestroy() {
        if (destroyed) {
            return
        }
        Logger.info(TAG, "doDestroy $this")
        destroyed = true
        if (initialized) {
            textTranslatePresenter?.close()
            activityChangeMonitor.stopMonitor()
            removeLayoutListener()
            textTranslateBigDataReporter?.release()
            closeReporter?.reportExitIxbeto(System.currentTimeMillis() - startTime)
        }
        Logger.info(TAG, "close koin scope: ${scope.hashCode()}")
        scope.close()
    }

    /**
     * rootLayout must be found before the listener and background steps use it, and startTranslate
     * comes last, after the window and monitor are set up.
     */
    fun init() {
        Logger.info(TAG, "init")
        rootLayout = findViewById(R.id.text_translate_activity_root_view)
        registerLayoutListener()
        setOrientationByDevice()
        configureWindow()
        initBackground()
        startActivityMonitor()
        startTranslate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onCreate $this")
        super.onCreate(savedInstanceState)
        // Android requires requestWindowFeature before content is added, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_text_translate)
        textTranslateDrawerView.applyBlurBackground()
        initialized = shouldInitialize()
        if (initialized) {
            init()
        }
        // startTime is set even when init is skipped, but it is reported only if init ran.
        startTime = System.currentTimeMillis()
        textTranslateBigDataReporter?.setClickTranslate(shouldAutoTranslate())
        textTranslateBigDataReporter?.initReporterJumperSource(this)
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy $this")
        super.onDestroy()
        // When the activity finished normally, onPause has already run doDestroy, so this call
        // returns at once.
        doDestroy()
    }

    override fun onResume() {
        Logger.info(TAG, "onResume $this")
        super.onResume()
        if (initialized) {
            // Sound stopped in onPause is restored here.
            textTranslatePresenter?.recoverySound()
        }
    }

    override fun onPause() {
        Logger.info(TAG, "onPause $this, isFinish: $isFinishing")
        super.onPause()
        if (initialized) {
            textTranslatePresenter?.stopAllSound()
            textTranslateView?.onActivityPaused()
        }
        // A finishing activity is torn down here, before onDestroy arrives.
        if (isFinishing) {
            doDestroy()
        }
    }

    override fun onBackPressed() {
        Logger.info(TAG, "onBackPressed $this")
        if (initialized) {
            // When initialized, back closes the drawer through the drawer view instead of
            // finishing the activity directly.
            textTranslateDrawerView.performClose()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.info(TAG, "onConfigurationChanged")
        if (initialized) {
            textTranslateDrawerView.setupFooter()
            textTranslateView?.adaptViewWhenScreenChange()
        }
        // Runs only once init happened.
        if (initialized && isSpecialDisplayMode()) {
            textTranslatePresenter?.updateTranslateResultShow()
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        Logger.info(TAG, "onMultiWindowModeChanged isInMultiWindowMode: $isInMultiWindowMode")
        if (initialized) {
            textTranslateView?.onMultiWindowModeChanged(isInMultiWindowMode)
        }
        // On leaving multi-window the placeholder goes from height 0 back to the bar height, and a
        // visible result is refreshed.
        if (!isInMultiWindowMode && initialized) {
            textTranslateView?.refreshResultIfVisible()
            updateNavigationBarPlaceholder()
        }
    }

    /**
     * The ActivityChangeMonitor callbacks only log the package of the component.
     */
    override fun onResume(componentName: ComponentName) {
        Logger.info(TAG, "ActivityChangeMonitor onResume: ${componentName.packageName}")
    }

    override fun onPause(componentName: ComponentName) {
        Logger.info(TAG, "ActivityChangeMonitor onPause: ${componentName.packageName}")
    }
}
