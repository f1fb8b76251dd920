/*
 * Renders a card for a PetalResult inside a FrameLayout, using fastViewCreator with the result's
 * template URL and JS data. acceptsResult checks the result type and skips the redraw when the
 * same template and data are already on screen; otherwise showFastCard rebuilds the card on the UI
 * coroutine scope. If the installed quick app engine is too old, the result is parked in
 * pendingResult, a download dialog is offered, and onResume tries again. Clicks inside the card
 * come back as JSON and are turned into a jump request for the listener's presenter.
 */
package com.huawei.ixbeto.shoppingsheetcontent.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import app.log.Logger
import app.util.JsonUtil
import app.shop.view.ProviderResultFilter
import app.shop.view.ShopBannerPresenter
import app.shop.view.ShopDisplayView
import com.huawei.common.bean.petal.PetalJumpBean
import com.huawei.common.fastview.FastViewCreator
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.scanner.basicmodule.util.business.QuickAppVersionUtil
import com.huawei.scanner.dialog.DownloadDialog
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.PetalResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.util.Optional

class ShoppingPetalFragment(private val listener: ShopDisplayView? = null) : Fragment(), ProviderResultFilter, KoinComponent {
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    @VisibleForTesting
    internal val rootLayout by lazy { inflater.inflate(R.layout.shopping_petal_fragment_layout, null) as FrameLayout }
    private val fastViewCreator by inject<FastViewCreator>()

    private lateinit var inflater: LayoutInflater

    /**
     * Together with cachedJsData, records the card that was last added to rootLayout; both are set
     * only after a successful addView.
     */
    private var cachedTemplateUrl: String? = null
    private var cachedJsData: String? = null
    // 快应用不可用时缓存的卡片信息，在onResume中重新展示
    private var pendingResult: PetalResult? = null
    /**
     * Never reset, so the download dialog is created and shown at most three times over the
     * fragment's life.
     */
    private var downloadRetryCount = 0
    private var downloadDialog: DownloadDialog? = null

    private fun isSameSpecPetalCard(result: PetalResult): Boolean {
        return result.jsTemplateUrl == cachedTemplateUrl && result.jsData == cachedJsData
    }

    /**
     * data is the JSON payload from the card callback; storeName and webURL come from it and
     * recordType from the result the card was built for. The jump is dropped unless the listener's
     * controller is a ShopBannerPresenter.
     */
    private fun handleClickFunction(data: String, result: PetalResult) {
        Logger.debug(TAG, "handleClickFunction data:$data")
        val petalJumpBean = JsonUtil.jsonToBean(data, PetalJumpBean::class.java)
        val jumpBean = JumpStrategyBean.Builder()
                .setStoreName(petalJumpBean.storeName)
                .setUrl(petalJumpBean.webURL)
                .setRecordType(result.providerInfo.recordType)
                .build()
        (listener?.getController() as? ShopBannerPresenter)?.handleJump(jumpBean)
    }

    override fun acceptsResult(data: Optional<BaseProviderResult>): Boolean {
        // An empty Optional becomes a plain BaseProviderResult and fails the check, so the get()
        // below only runs on a present PetalResult.
        if (data.orElse(BaseProviderResult()) !is PetalResult) {
            Logger.error(TAG, "show petal card, but data is not correct type")
            return false
        }

        var petalResult: PetalResult = data.get() as PetalResult
        Logger.debug(TAG, "petalResult template:${petalResult.jsTemplateUrl} data:${petalResult.jsData}")
        // Both conditions are needed: the cache fields stay set after a failed redraw has emptied
        // rootLayout, so matching data alone does not mean a card is showing.
        if (isSameSpecPetalCard(petalResult) && rootLayout.childCount > 0) {
            Logger.logInfo(TAG, "petal card is in cache and card is show")
            return true
        }

        // A newer result replaces any card still waiting for onResume.
        pendingResult = null
        showFastCard(petalResult)
        return true
    }

    private fun isQuickAppSupported(): Boolean {
        var context = context ?: return false
        // Refreshes the stored engine version first, so an install made while the app was away
        // counts.
        QuickAppVersionUtil.updateQuickAppVersion(context)
        return !QuickAppVersionUtil.isLowQuickAppVersion(context)
    }

    private fun showDownloadDialog() {
        var dialog = downloadDialog?.isShowing
        if (dialog == true) {
            Logger.logInfo(TAG, "is showing fast app download dialog, ignore")
            return
        }
        downloadDialog = get<DownloadDialog> { parametersOf(activity) }
        dialog =downloadDialog?.isShowing
        // Shows only when no dialog is up and fewer than three have been created.
        if (dialog != true && downloadRetryCount < 3) {
            Logger.logInfo(TAG, "mDownloadDialog is create")
            downloadRetryCount += 1
            var message = activity?.resources?.getString(R.string.fastapp_download_dialog_messgae)
            downloadDialog?.createAndShowDialog(message, "com.huawei.fastapp")
        }
    }

    private fun showFastCard(result: PetalResult) {
        // Runs asynchronously, so acceptsResult returns true before the card exists.
        uiScope.launch {
            // Clearing first means every early return below leaves the layout empty, and the next
            // acceptsResult with the same data redraws instead of short-circuiting.
            if (rootLayout.childCount > 0) {
                rootLayout.removeAllViews()
            }
            var activity = context as Activity?
            if (activity == null) {
                Logger.error(TAG, "activity is null!")
                return@launch
            }
            if (!isQuickAppSupported()) {
                Logger.error(TAG, "fastview is not available")
                // Kept for onResume, e.g. after the user installs the engine from the dialog and
                // returns.
                pendingResult = result
                showDownloadDialog()
                return@launch
            }
            // Set before createFastView so clicks are routed with this result's recordType.
            fastViewCreator.setCardMessageCallback {
                handleClickFunction(it, result)
            }
            var fastView = fastViewCreator.createFastView(activity, result.jsTemplateUrl, result.jsData)
            if (fastView == null) {
                Logger.error(TAG, "view is null!")
                return@launch
            }
            rootLayout.addView(fastView)
            listener?.refreshDisplay()
            cachedTemplateUrl = result.jsTemplateUrl
            cachedJsData = result.jsData
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        return rootLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fast view is released only when the hosting activity is finishing, not when just the
        // fragment is destroyed.
        if (activity?.isFinishing == true) {
            Logger.logInfo(TAG, "ShoppingPetalFragment onDestroy")
            fastViewCreator.destroyFastView()
        }
    }

    override fun onResume() {
        Logger.debug(TAG, "onResume")
        super.onResume()
        pendingResult?.let {
            // Cleared before retrying so that, if the engine is still unsupported, showFastCard
            // can park the result again.
            pendingResult = null
            showFastCard(it)
        }
    }

    companion object {
        private const val TAG = "ShoppingPetalFragment"
    }
}
