/*
 * Shows a first-use confirmation dialog for the favorites bubble and, when the user confirms,
 * saves the launching intent as a favorites digest and shows the bubble. onCreate first builds the
 * presenter and bubble view from Koin and links them, then shows the dialog and reports the
 * appearance. The confirm path reports, writes the use and cancel preference flags, saves, sets a
 * click handler, shows the presenter and finishes. The cancel path reports, marks the cancel flag
 * and finishes. A configuration change delivered here also finishes the activity.
 */
package com.huawei.ixbeto.digestmodule.view

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.bubble.BubblePresenter
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.FavoritesBubbleKoinNames
import com.huawei.hag.abilitykit.proguard.FavoritesHelper
import com.huawei.hag.abilitykit.proguard.FavoritesPresenter
import com.huawei.hag.abilitykit.proguard.FavoritesReporter
import app.log.Logger
import com.huawei.ixbeto.digestmodule.util.DialogUtil
import com.huawei.ixbeto.digestmodule.util.HandleDigestHelper
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * 收藏气泡的弹窗界面
 *
 *
 */
class FavoritesDialogActivity : FragmentActivity(), KoinComponent {

    /**
     * Assigned only in initPresenterAndView, which must run before any button listener or show()
     * touches it.
     */
    private lateinit var favoritesPresenter : FavoritesPresenter

    private lateinit var favoritesView : BubblePresenter

    /**
     * Resolved from Koin when the activity object is constructed, and shared by the three report
     * calls for appear, cancel and enable.
     */
    private val reporter: FavoritesReporter = get()

    private fun initPresenterAndView() {
        val favoritesBubbleKoinNames = FavoritesBubbleKoinNames()
        // The presenter and the view both receive this activity and the same
        // FavoritesBubbleKoinNames instance as parameters.
        favoritesPresenter = get { parametersOf(this, favoritesBubbleKoinNames) }
        favoritesView = get { parametersOf(this, favoritesBubbleKoinNames) }

        // The presenter and view are linked both ways before load(false) is called.
        favoritesView.setPresenter(favoritesPresenter)
        favoritesPresenter.setView(favoritesView)
        favoritesPresenter.load(false)
    }

    override fun onBackPressed() {
        Logger.i(TAG, "onBackPressed")
        finish()
        super.onBackPressed()
    }

    /**
     * The activity is finished instead of redrawing the dialog for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.i(TAG, "onConfigurationChanged")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化view和presenter
        initPresenterAndView()
        // 显示确认弹窗
        DialogUtil.showFirstUseDialog(this, createPositiveBtnListener(), createCancelBtnListener()).show()
        // 上报弹窗出现
        reporter.report(ACTION_APPEAR)
    }

    /**
     * 弹窗 确定开关按钮
     *
     * @return DialogInterface.OnClickListener
     */
    private fun createPositiveBtnListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialog, which -> onPositiveClick(dialog, which) }
    }

    /**
     * 弹窗 取消开关按钮
     *
     * @return DialogInterface.OnClickListener
     */
    private fun createCancelBtnListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialog, which -> onCancelClick(dialog, which) }
    }

    /**
     * 点击了 取消开关按钮
     */
    private fun onCancelClick(dialog: DialogInterface, which: Int) {
        // 收藏并没有成功，上报用户点击
        reporter.report(ACTION_CANCEL)

        // 写是否取消的标志
        PreferenceUtil.writeBoolean("HAS_CANCEL_KEY", true)

        // The cancel flag is written before finish(), so it is stored even though nothing else
        // happens on this path.
        finish()
    }

    /**
     * 点击了 确定开关按钮
     */
    private fun onPositiveClick(dialog: DialogInterface, which: Int) {
        with(lifecycleScope) {
            // The save runs on Dispatchers.IO in lifecycleScope, so it is cancelled if the
            // activity is destroyed first. finish() runs only after show().
            launch(Dispatchers.IO) {
                // 上报用户点击
                reporter.report(ACTION_ENABLE)

                // Confirming sets HAS_USE_KEY and clears any HAS_CANCEL_KEY that an earlier cancel
                // wrote.
                PreferenceUtil.writeBoolean("HAS_USE_KEY", true)
                PreferenceUtil.writeBoolean("HAS_CANCEL_KEY", false)

                // 保存收藏
                get<HandleDigestHelper>().saveFavoritesDigest(this@FavoritesDialogActivity, intent)
                FavoritesHelper.onFavoritesSaved(this@FavoritesDialogActivity)

                // 设置消息气泡 跳转处理类
                val bubbleClickHandler: BubbleClickHandler by inject(named("FA_BubbleClickHandler"))
                // The click handler is set after saving and before show().
                favoritesPresenter.setClickHandler(bubbleClickHandler)

                favoritesPresenter.show()
                finish()
            }
        }
    }

    /**
     * The action strings are the values passed to reporter.report for the dialog appearing, being
     * confirmed and being cancelled.
     */
    companion object {
        private const val TAG = "FavoritesDialogActivity"

        private const val ACTION_APPEAR = "appear"
        private const val ACTION_ENABLE = "enable"
        private const val ACTION_CANCEL = "cancel"
    }
}
