/*
 * Shows the outcome of a code scan inside a drawer page, as a loading view, a failure message, or
 * a result card with a type, an icon, up to three text lines and a bitmap. A presenter, resolved
 * from a Koin scope created for each fragment instance, drives the page by calling this class's
 * CodeScanViewCallback methods. User actions such as card taps and download confirmations go back
 * to that presenter. The drawer host resizes the content through setPosition and setOffset.
 * Teardown runs once through doDestroy, either from onPause when the activity is finishing or from
 * onDestroy.
 */
package com.huawei.ixbeto.codescanbottomsheet

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.huawei.ixbeto.sheetuikit.view.TopImageBottomTextView
import com.huawei.scanner.basicmodule.dialog.BasicThirdPartyDialog
import com.huawei.scanner.basicmodule.dialog.DialogInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContent
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import app.clicks.JitterClickFilter
import app.util.StringUtil
import app.log.Logger
import app.activity.listener.ActivityEventListener
import codescan.callback.ScanResultCallback
import codescan.view.CodeScanPresenterView
import codescan.view.CodeScanViewCallback
import app.ocr.result.Controller
import qrcode.model.QrCode
import d.d.k.x0.fragment.model.PageItem
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.UUID

/**
 * Page item handed to the presenter as its source once the view exists; it is cleared on teardown.
 */
class QrCodeFragment(
    private var contentListener: PageItem? = null
) : Fragment(), DrawerContent, CodeScanViewCallback {

    companion object {
        private const val TAG = "QrCodeFragment"
        private const val CREATE_TIME_BUNDLE_KEY = "createTime"
    }

    /**
     * Each instance gets its own scope under a random id, so the presenter resolved from it is
     * never shared between fragments; doDestroy closes it.
     */
    private val scope: Scope = getKoin().createScope(UUID.randomUUID().toString(), named("QrCodeFragment"))

    /**
     * Creation time in milliseconds. It is kept across re-creation through the saved-state bundle,
     * so a restored fragment reports its first creation time, not the restore time.
     */
    private var createTime: Long = 0

    /**
     * Set on the first doDestroy call, because both onPause (when finishing) and onDestroy can
     * reach teardown.
     */
    private var isDestroyed : Boolean = false

    /**
     * Must be assigned in onCreateView before rootLayout is first read; reading any view field
     * earlier throws, since all of them go through rootLayout.
     */
    private lateinit var inflater: LayoutInflater

    /**
     * Inflated on first access and then cached, so later onCreateView calls return the same view.
     * It is inflated without a parent, which is why the match-parent params are set here.
     */
    private val rootLayout: LinearLayout by lazy {
        val view = inflater.inflate(R.layout.qr_code_fragment_layout, null) as LinearLayout
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view
    }

    private val loadingLayout: RelativeLayout by lazy {
        rootLayout.findViewById(R.id.sheet_content_loading)
    }

    private val qrCodeResultCardLayout: RelativeLayout by lazy {
        rootLayout.findViewById(R.id.qr_code_result_card)
    }

    private val cardPrimaryContent: HwTextView by lazy {
        rootLayout.findViewById(R.id.qr_code_primary_content)
    }

    private val cardSecondaryContent: HwTextView by lazy {
        rootLayout.findViewById(R.id.qr_code_first_sub_content)
    }

    private val cardThirdContent: HwTextView by lazy {
        rootLayout.findViewById(R.id.qr_code_second_sub_content)
    }

    private val cardRecognizeFailLayout: TopImageBottomTextView by lazy {
        rootLayout.findViewById(R.id.sheet_content_unrecognized_layout)
    }

    /**
     * The three mutually exclusive content states; updateContentHeight walks this list.
     */
    private val viewList: List<RelativeLayout> by lazy {
        listOf(loadingLayout, cardRecognizeFailLayout, qrCodeResultCardLayout)
    }

    /**
     * Resolved during construction with this fragment as the view callback, plus the scope and
     * lifecycle coroutine scope as parameters.
     */
    private val contentPresenter: CodeScanPresenterView = scope.get { parametersOf(this, scope, lifecycleScope) }

    override fun getController(): Controller = contentPresenter

    private var toast: Toast? = null

    /**
     * Taken from the root Koin container, not the fragment scope, and only resolved when the first
     * result card is shown.
     */
    private val bigDataReporter: ScanResultCallback by lazy {
        getKoin().get()
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A restored bundle keeps the saved time; a first creation, or a bundle without the key,
        // uses the current time.
        createTime = savedInstanceState?.getLong(CREATE_TIME_BUNDLE_KEY)
            ?: System.currentTimeMillis()
        Logger.logInfo(TAG, "onCreateView, $savedInstanceState, $createTime")
        this.inflater = inflater
        return rootLayout
    }

    /**
     * Tells a listening activity that this page appeared, then starts the presenter on its source.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity is ActivityEventListener) {
            activity.onEvent(activity, TAG)
        }
        showInitialContent()
    }

    override fun setPosition(position: Int) {
        Logger.logInfo(TAG, "onContentCenterHeightChanged: $position")
        updateContentHeight(position)
    }

    override fun setOffset(offset: Int) {
        Logger.logInfo(TAG, "onContentCurrentHeightChanged: $offset")
        updateContentHeight(offset)
    }

    override fun setLayer(layer: Int) {
        Logger.logInfo(TAG, "onContentFullHeightChanged: $layer")
    }

    /**
     * Only the loading and failure views follow the drawer height; the result card keeps its own
     * height. For example, setOffset(800) sets both of those views to 800 px and leaves the card
     * unchanged. Assigning the params back goes through setLayoutParams, which requests a new
     * layout.
     */
    private fun updateContentHeight(height: Int) {
        viewList.forEach { view ->
            if (view != qrCodeResultCardLayout) {
                view.layoutParams = view.layoutParams.also {
                    it.height = height
                }
            }
        }
    }

    /**
     * Without a page item nothing is handed to the presenter, so the page stays as inflated.
     */
    private fun showInitialContent() {
        contentListener?.let {
            Logger.logInfo(TAG, "showInitialContent")
            contentPresenter.setSource(it)
        }
    }

    /**
     * The flag is set before any work so a second call returns at once. The presenter is destroyed
     * before its scope is closed because it was resolved from that scope.
     */
    private fun doDestroy() {
        Logger.logInfo(TAG, "doDestroy")
        if (isDestroyed) {
            Logger.warn(TAG, "has been Destroyed already!!")
            return
        }
        isDestroyed = true
        contentListener = null
        contentPresenter.destroy()
        scope.close()
    }

    /**
     * Only the creation time is stored; onCreateView reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        Logger.logInfo(TAG, "onSaveInstanceState")
        outState.putLong(CREATE_TIME_BUNDLE_KEY, createTime)
    }

    override fun onBackPressed(): Boolean {
        // The super<CodeScanViewCallback> qualifier picks that interface's default implementation.
        return super<CodeScanViewCallback>.onBackPressed()
    }


    override fun showTips(@StringRes messageId: Int) {
        val activity = activity
        if (activity == null) {
            Logger.error(TAG, "displayNotification activity is null")
            return
        }

        // Cancelling the previous toast makes a new tip replace one still on screen instead of
        // queueing behind it.
        toast?.cancel()
        toast = Toast.makeText(activity, messageId, Toast.LENGTH_SHORT)
        toast?.show()
    }

    /**
     * Hides the other two states first, fills the card's texts, image and tap handler, then
     * reveals the card and reports its type tag.
     */
    override fun showResultCard(qrCode: QrCode, qrCodeContentImage: Bitmap) {
        Logger.logInfo(TAG, "showQrCodeResult")
        loadingLayout.visibility = View.GONE
        cardRecognizeFailLayout.visibility = View.GONE

        displayCardTypeAndContent(qrCode.renderInfo, qrCodeResultCardLayout)
        setCardImage(qrCodeContentImage)
        bindResultCardClick(qrCode)

        qrCodeResultCardLayout.visibility = View.VISIBLE
        Logger.logInfo(TAG, "qrCode.renderInfo.typeTag is " + qrCode.renderInfo.typeTag)
        bigDataReporter.showScanResultCard(qrCode.renderInfo.typeTag)
    }

    override fun showErrorTip(@StringRes unrecognizeContent: Int) {
        loadingLayout.visibility = View.GONE
        qrCodeResultCardLayout.visibility = View.GONE
        // -1 means no message. Loading and the card are already hidden, so the page then shows
        // none of the three views. With no activity the big text is empty.
        if (unrecognizeContent == -1) {
            return
        }
        cardRecognizeFailLayout.setBigTextAndVisible(activity?.getString(unrecognizeContent) ?: "")

        cardRecognizeFailLayout.setVisibility(View.VISIBLE)
    }

    override fun hideResultCard() {

    }

    override fun reportScanSuccess(packageName: String, @StringRes downloadTip: Int, qrCode: QrCode) {
        Logger.logInfo(TAG, "popupDownloadDialog")
        val activity = activity
        if (activity == null) {
            Logger.error(TAG, "popupDownloadDialog activity is null")
            return
        }
        // The download dialog opens only with a non-empty package name and a real tip id.
        // Confirming it sends the scanned code to the presenter's showScanResult.
        if (packageName.isNotEmpty() && downloadTip != -1) {
            showConfirmDialog(qrCode,
                CodeScanDialog(activity),
                createDownloadDialogInfo(downloadTip),
                object : (QrCode) -> Unit {
                    override fun invoke(data: QrCode) {
                        contentPresenter.showScanResult(data)
                    }
                })
        }
        else {
            Logger.error(TAG, "packageName is empty or messageId is invalid")
        }
    }

    /**
     * Strings come from the application context, so building the info does not depend on the
     * fragment being attached.
     */
    private fun createDownloadDialogInfo(@StringRes messageId: Int): DialogInfo {
        val dialogInfo = DialogInfo()
        dialogInfo.dialogMessage = BaseAppUtil.getContext().getString(messageId)
        dialogInfo.dialogPositiveButtonMessage = BaseAppUtil.getContext().getString(R.string.server_load_positive_download)
        dialogInfo.dialogNegativeButtonMessage = BaseAppUtil.getContext().getString(R.string.btn_cancel)
        return dialogInfo
    }


    private fun showConfirmDialog(qrCode: QrCode, baseDialog: CodeScanDialog, dialogInfo: DialogInfo, listener: (QrCode) -> Unit) {
        baseDialog.createAndShowDialog(dialogInfo, ThirdPartyDialogListener(listener, qrCode))
    }

    /**
     * Keeps the code captured when the dialog opened and forwards it only when the confirm flag is
     * true; any other outcome does nothing.
     */
    internal class ThirdPartyDialogListener(
        private val listener: (QrCode) -> Unit,
        private val qrCode: QrCode) : BasicThirdPartyDialog.ThirdPartyDialogListener {

        override fun onThirdPartyDialogShow(isFullScreen: Boolean) {
            // empty
        }

        override fun onThirdPartyDialogConfirm(isThirdPartyConfirm: Boolean) {
            if (!isThirdPartyConfirm) {
                return
            }
            listener(qrCode)
        }
    }

    override fun showProgress(@StringRes message: Int, @DrawableRes animation: Int) {
    }

    override fun dismissResultCard() {

    }

    /**
     * Puts the page into the loading state: the loading view is shown and the card and failure
     * views are hidden.
     */
    override fun hideProgress() {
        Logger.logInfo(TAG, "showLoading")
        loadingLayout.visibility = View.VISIBLE
        qrCodeResultCardLayout.visibility = View.GONE
        cardRecognizeFailLayout.visibility = View.GONE
    }

    override fun getTAG(): String = TAG

    override fun getDepth(): Int = 0

    override fun isNeedDrawerHeightAutoAdapter(): Boolean = false

    override fun isDismissible(): Boolean = true

    /**
     * The title comes from the mode_qrcode string. isDismissible is passed as a function
     * reference, so the config asks it at call time rather than storing a value.
     */
    override fun getDrawerInitialConfig(): DrawerConfig {
        return DrawerConfig(
            0,
            0,
            0,
            BaseAppUtil.getContext().getString(R.string.mode_qrcode),
            ::isDismissible
        )
    }

    override fun onNavigationBarShownChange() {
        // 暂不需要处理
    }

    fun isVisible2(): Boolean {
        return true
    }



    override fun onResume() {
        Logger.logInfo(TAG, "onResume")
        super.onResume()
        contentPresenter.onResume()
    }

    override fun onPause() {
        Logger.logInfo(TAG, "onPause")
        // The presenter is paused before the fragment. When the activity is finishing, teardown
        // runs here without waiting for onDestroy, whose later doDestroy call then returns early.
        contentPresenter.onPause()
        super.onPause()
        activity?.let {
            if (it.isFinishing) {
                doDestroy()
            }
        }
    }

    override fun onDestroy() {
        Logger.logInfo(TAG, "onDestroy")
        super.onDestroy()
        // Calls doDestroy, which returns early if onPause already ran teardown while the activity
        // was finishing.
        doDestroy()
    }

    @VisibleForTesting
    internal fun getContentView(): View {
        // Returns the cached root, so it must not be called before onCreateView has set the
        // inflater.
        Logger.logInfo(TAG, "getContentView")
        return rootLayout
    }

    /**
     * 显示出 卡片的类型和内容
     */
    private fun displayCardTypeAndContent(info: QrCode.RenderInfo, view: View) {
        // The type text and icon are looked up inside the given view on each call, not cached like
        // the other card views.
        val type = view.findViewById<HwTextView>(R.id.qr_code_type)
        val imageView = view.findViewById<ImageView>(R.id.qr_code_type_image)
        type.text = info.type
        imageView.setImageResource(info.iconRes)
        displayCardSubContent(info)
    }

    /**
     * 显示二级内容
     */
    private fun displayCardSubContent(info: QrCode.RenderInfo) {
        Logger.logInfo(TAG, "displayCardSubContent")
        // UI界面先清空显示
        clearCardSubContent()
        // Slots are filled by index and empty entries stay hidden. For example, ["a", "", "c"]
        // shows "a" in the first line, hides the second and shows "c" in the third. Entries after
        // the third are ignored, and clearing first keeps lines from an earlier card from
        // lingering.
        val contentLength = info.contentList.size
        if (contentLength > 0 && !StringUtil.isEmpty(info.contentList[0])) {
            cardPrimaryContent.text = info.contentList[0]
            cardPrimaryContent.visibility = View.VISIBLE
        }
        if (contentLength > 1 && !StringUtil.isEmpty(info.contentList[1])) {
            cardSecondaryContent.text = info.contentList[1]
            cardSecondaryContent.visibility = View.VISIBLE
        }
        if (contentLength > 2 && !StringUtil.isEmpty(info.contentList[2])) {
            cardThirdContent.text = info.contentList[2]
            cardThirdContent.visibility = View.VISIBLE
        }
    }

    private fun clearCardSubContent() {
        cardPrimaryContent.text = ""
        cardPrimaryContent.visibility = View.GONE
        cardSecondaryContent.text = ""
        cardSecondaryContent.visibility = View.GONE
        cardThirdContent.text = ""
        cardThirdContent.visibility = View.GONE
    }

    private fun bindResultCardClick(qrCode: QrCode) {
        // The listener is replaced each time a card is shown, so a tap always carries the code
        // currently displayed; it reacts through JitterClickFilter's onSingleTap.
        qrCodeResultCardLayout.setOnClickListener(object : JitterClickFilter() {
            override fun onSingleTap() {
                contentPresenter.clickResultCard(qrCode)
            }
        })
    }

    /**
     * 粘贴二维码对应图片
     */
    private fun setCardImage(bitmap: Bitmap) {
        // The image view is looked up inside the result card each time a card is shown.
        val imageView = qrCodeResultCardLayout.findViewById<ImageView>(R.id.qr_code_card_image)
        imageView.setImageBitmap(bitmap)
    }

}
