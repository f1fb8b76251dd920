/*
 * Shows a shopping card rendered by FastView from the template URL and data carried in a
 * PetalResult. showPetalCard checks the result and skips reloading when the same template and data
 * are already on screen; otherwise showFastCard rebuilds the card on the UI coroutine scope. If
 * the quick app version is too low, the result is parked in lastPetalResult and a download dialog
 * is offered, and onResume retries the parked result. Clicks inside the card are parsed as JSON
 * and handed to the presenter as a jump request.
 */
package com.huawei.ixbeto.shoppingsheetcontent.fragment.petal

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import app.log.Logger
import com.huawei.base.util.JsonUtils
import com.huawei.common.bean.petal.PetalJumpBean
import com.huawei.common.fastview.FastView
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.ixbeto.shoppingsheetcontent.contract.ShoppingContract
import com.huawei.ixbeto.shoppingsheetcontent.contract.ShoppingPetalContract
import com.huawei.scanner.basicmodule.util.business.QuickAppVersionUtil
import com.huawei.scanner.dialog.DownloadDialog
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.PetalResult

import java.util.Optional

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.qualifier.named

/**
 * presenter may be null, as with the no-argument constructor; clicks are then parsed but no jump
 * is made.
 */
class ShoppingPetalFragment(private val presenter: ShoppingContract.View?) : Fragment(), ShoppingPetalContract.View, KoinComponent {
    private var downloadDialog: DownloadDialog? = null
    private var lastJsData: String? = null
    private var lastJsTemplateUrl: String? = null
    private var lastPetalResult: PetalResult? = null
    private val uiScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    /**
     * Set in onCreateView, so rootLayout must not be read before that call, or this lateinit
     * property throws.
     */
    private lateinit var inflater: LayoutInflater
    private val rootLayout: FrameLayout by lazy {
        inflater.inflate(R.layout.shopping_petal_fragment_layout, null) as FrameLayout
    }
    /**
     * Limits the download dialog to three showings per fragment instance; nothing in this class
     * resets it.
     */
    private var downloadRetryCount: Int = 0

    constructor() : this(null)

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        this.inflater = inflater
        return rootLayout
    }

    override fun showPetalCard(providerResult: Optional<BaseProviderResult>): Boolean {
        // An empty Optional becomes a plain BaseProviderResult, which fails the type check below
        // and returns false.
        val baseProviderResult = providerResult.orElse(BaseProviderResult())
        if (baseProviderResult as? PetalResult == null) {
            Logger.error("ShoppingPetalFragment", "show petal card, but data is not correct type")
            return false
        } else {
            // get() cannot fail here, because the check above rules out an empty Optional.
            val petalResult = providerResult.get() as PetalResult

            Logger.debug("ShoppingPetalFragment", "petalResult template:" + petalResult.jsTemplateUrl + " data:" + petalResult.jsData)
            // The same card is already displayed, nothing to reload
            if (isCachedPetal(petalResult) && rootLayout.childCount > 0) {
                Logger.info("ShoppingPetalFragment", "petal card is in cache and card is show")
                return true
            } else {
                // Drops any card parked for onResume, so an older card cannot replace this newer
                // one later.
                lastPetalResult = null
                showFastCard(petalResult)
                return true
            }
        }
    }

    private fun showFastCard(petalResult: PetalResult) {
        uiScope.launch {
            if (rootLayout.childCount > 0) {
                rootLayout.removeAllViews()
            }
            // Null once the fragment is detached, and then nothing is loaded.
            val activityContext = context as Activity?
            if (activityContext == null) {
                Logger.error("ShoppingPetalFragment", "activity is null!")
                return@launch
            }
            if (!checkIsFastAppAvailable()) {
                Logger.error("ShoppingPetalFragment", "fastview is not available")
                // Remember the card so it is shown again on resume after the fast app is installed
                lastPetalResult = petalResult
                showDownloadDialog()
                return@launch
            }
            val fastView = get<FastView>()
            fastView.setClickListener { handlerClickFunction(it, petalResult) }
            // On a null view the layout stays empty and the cached template and data stay
            // unchanged.
            val view = fastView.loadCardView(activityContext, petalResult.jsTemplateUrl, petalResult.jsData)
            if (view == null) {
                Logger.error("ShoppingPetalFragment", "view is null!")
                return@launch
            }
            rootLayout.addView(view)
            // Recorded only after a successful add, so isCachedPetal matches only a card that was
            // actually shown.
            lastJsTemplateUrl = petalResult.jsTemplateUrl
            lastJsData = petalResult.jsData
        }
    }

    private fun checkIsFastAppAvailable(): Boolean {
        var isAvailable = false
        val context = this.getContext()
        if (context != null) {
            // Refreshes the stored version before the check, so an app installed while paused is
            // detected on resume.
            QuickAppVersionUtil.updateQuickAppVersion(context)
            isAvailable = !QuickAppVersionUtil.isLowQuickAppVersion(context)
        }
        return isAvailable
    }

    private fun showDownloadDialog() {
        val currentDialog = downloadDialog
        // An open dialog is kept as it is, so dialogs do not stack on repeated failures.
        if (currentDialog != null && currentDialog.isShowing()) {
            Logger.info("ShoppingPetalFragment", "is showing fast app download dialog, ignore")
            return
        }
        downloadDialog = DownloadDialog(getActivity())
        // Once three dialogs have been shown, a new dialog is still created here but never
        // displayed.
        if (!downloadDialog!!.isShowing() && downloadRetryCount < 3) {
            Logger.info("ShoppingPetalFragment", "mDownloadDialog is create")
            downloadRetryCount++
            downloadDialog?.let {
                val hint = getActivity()?.resources?.getString(R.string.fastapp_download_dialog_messgae)
                it.createAndShowDialog(hint, "com.huawei.fastapp")
            }
        }
    }

    override fun onResume() {
        Logger.debug("ShoppingPetalFragment", "onResume")
        super.onResume()
        lastPetalResult?.let {
            // Cleared before the retry; if the app is still unavailable, showFastCard parks the
            // result again itself.
            lastPetalResult = null
            showFastCard(it)
        }
    }

    private fun handlerClickFunction(string: String, petalResult: PetalResult) {
        Logger.debug("ShoppingPetalFragment", "handleClickFunction data:$string")
        // The click payload is JSON; its webURL and storeName, plus the provider's recordType,
        // form the jump request.
        val petalJumpBean = JsonUtils.fromJson(string, PetalJumpBean::class.java)
        val url = petalJumpBean.webURL
        val build = JumpStrategyBean.Builder().setStoreName(petalJumpBean.storeName).setUrl(url).setRecordType(petalResult.providerInfo.recordType).build()
        (presenter?.getPresenter() as? ShoppingContract.Presenter)?.handleJump(build)
    }

    private fun isCachedPetal(petalResult: PetalResult): Boolean {
        // Before any card has loaded, both fields are null, so a result with a null URL and null
        // data matches; the childCount check in showPetalCard still forces a load.
        return petalResult.jsTemplateUrl == lastJsTemplateUrl && petalResult.jsData == lastJsData
    }
}
