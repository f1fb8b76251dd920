/*
 * Shows the screen for one scanned code result. On creation it refreshes switch states, reports
 * how the page was entered, and locks the orientation to whatever it is at start-up. It then
 * adjusts window flags and cutout handling and swaps in a result fragment chosen by the intent's
 * qrcodeMode extra. The action bar's up button acts as back, and pausing clears the reporter's
 * gallery and camera mode flags. Orientation requests made through the public override are
 * ignored, so only the private setRequestedOrientation sets one.
 */
package com.huawei.scanner.qrcodemodule.view

import android.app.ActionBar
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.log.Logger
import com.huawei.scanner.basicmodule.activity.ContainerBlackSideActivity
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.HwNotchSupportUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.basicmodule.util.report.WindowModeReportHelper
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.codeexpress.view.ExpressCodeResultFragment
import com.huawei.scanner.qrcodemodule.codeshopping.view.CodeShoppingResultFragment
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.parametersOf

/**
 * 扫码结果页面
 *
 */
class QrCodeResultActivity : ContainerBlackSideActivity(), KoinComponent {
    companion object {
        private const val TAG = "QrCodeResultActivity"
    }

    /**
     * Records whether the activity was in landscape when the orientation was locked in onCreate.
     */
    private var isLandscape = true

    /**
     * Resolved from Koin on first use, which happens only in reportHiVisionEntrance.
     */
    private val reportBigData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        get<CodeBusinessBigDataReport>()
    }

    /**
     * Cached on first read, so later changes to the activity's intent do not change the chosen
     * mode.
     */
    private val type by lazy { IntentExtraUtil.getStringExtra(intent, "qrcodeMode") }

    /**
     * Every fragment instance is created together with the activity; isbn and product each get
     * their own CodeShoppingResultFragment.
     */
    private val fragmentMap = mapOf("url" to UrlResultFragment(),
        "tel" to TelResultFragment(),
        "wifi" to WifiResultFragment(),
        "text" to TextResultFragment(),
        "isbn" to CodeShoppingResultFragment(),
        "product" to CodeShoppingResultFragment(),
        "self-express" to ExpressCodeResultFragment())

    private fun initializationFragment() {
        setContentView(R.layout.qr_code_detail_layout)
        type?.let { type ->
            Logger.logInfo(TAG, "type :$type")
            // An unknown or absent mode leaves the container empty, while the layout has already
            // been set either way.
            val fragment = fragmentMap[type] ?: return
            replaceFragment(this, R.id.fragment_container, fragment)
        }
    }

    private fun replaceFragment(activity: FragmentActivity, frameId: Int, fragment: Fragment) {
        activity.supportFragmentManager.inTransaction { replace(frameId, fragment) }
    }

    /**
     * The block returns the transaction it worked on, so calls such as replace can be written
     * inline and committed in one step.
     */
    private fun FragmentManager.inTransaction(block: FragmentTransaction.() -> FragmentTransaction) {
        // The transaction returned by block is committed.
        with(beginTransaction()) { block().commit() }
    }

    private fun reportHiVisionEntrance() {
        val packageName = IntentExtraUtil.getStringExtra(intent, "packageName")
        // The entrance is reported only for launches whose intent carries no packageName extra.
        if (packageName != null) {
            return
        }

        // Reads the orientation from the application context, giving transverse for landscape and
        // vertical for any other value.
        val entrance = if (BaseAppUtil.getContext().resources.configuration.orientation
            == Configuration.ORIENTATION_LANDSCAPE) {
            "transverse"
        } else {
            "vertical"
        }

        reportBigData.reportEntrance(entrance, WindowModeReportHelper.getWindowModeReportString(this))
    }

    private fun setActionBarTitle() {
        // Does nothing when there is no action bar; otherwise it shows the title and the up arrow
        // that onOptionsItemSelected handles.
        val actionBar = actionBar ?: return
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE or ActionBar.DISPLAY_HOME_AS_UP)
        actionBar.setTitle(R.string.scan_result)
    }

    private fun setNavigationBarColor() {
        // The navigation bar colour is changed only when BaseAppUtil.isQVersion reports true.
        if (BaseAppUtil.isQVersion()) {
            window.navigationBarColor = resources.getColor(R.color.hivision_emui_toolbar_bg)
        }
    }

    private fun setRequestedOrientation() {
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        Logger.logInfo(TAG, "setRequestedOrientation :$isLandscape")
        // Calls super because this class's own override discards every request. For example, an
        // activity started in landscape stays landscape when the device is rotated.
        super.setRequestedOrientation(if (isLandscape) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        })
    }

    /**
     * Discards orientation requests from any caller of this method, so the lock set in onCreate
     * stays.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {}

    override fun isSupportKeyguardLaunch(): Boolean {
        Logger.logInfo(TAG, "isSupportKeyguardLaunch true")
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 刷新所有开关状态
        get<FusionSwitchStatusUpdater> { parametersOf(this) }.refreshAllSwitchStatus()
        // 上报扫码结果页面入口数据
        reportHiVisionEntrance()
        Logger.logInfo(TAG, "doCreate enter")
        // Runs after the entrance report, which reads orientation on its own, and before
        // initializationFragment sets the content view.
        setRequestedOrientation()
        // 设置 window 参数、状态栏属性
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 刘海屏适配
        HwNotchSupportUtil.adaptCutout(this)
        // 初始化 Fragment
        initializationFragment()
        // 设置标题文字和返回按钮
        setActionBarTitle()
        // 设置导航栏颜色
        setNavigationBarColor()
        Logger.logInfo(TAG, "doCreate exit")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the up arrow enabled in setActionBarTitle, and it behaves like the back
        // key.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        Logger.logInfo(TAG, "onPause enter")
        super.onPause()
        // Both reporter mode flags are reset on every pause, whatever values they were given
        // elsewhere.
        BasicReporterUtil.isGalleryMode = false
        BasicReporterUtil.isCameraMode = false
        Logger.logInfo(TAG, "onPause exit")
    }
}
