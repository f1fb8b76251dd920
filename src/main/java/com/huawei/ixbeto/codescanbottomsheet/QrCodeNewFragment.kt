/*
 * Turns the presenter's scan results into on-screen feedback: it places a small label over the
 * image, opens a popup menu of jump actions, shows tips and dialogs, and reports each dismissal
 * through an activity-scoped view model. QrCodePresenter drives the fragment through
 * CodeScanViewCallback. onViewCreated passes initialData to presenter.setSource, and the presenter
 * then calls back into showProgress, showResultCard, hideResultCard and the error and dialog
 * methods. The content used by the menu actions is set in showResultCard, so a menu choice made
 * before that call jumps with an empty string. A Koin scope is created for each instance, shared
 * with the presenter and closed in onDestroy.
 */
package com.huawei.ixbeto.codescanbottomsheet

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceUpdateState
import com.huawei.ixbeto.sheetuikit.viewmodel.ContentSelectionState
import com.huawei.scanner.basicmodule.dialog.BasicThirdPartyDialog
import com.huawei.scanner.basicmodule.dialog.DialogInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.device.HarmonyOsUtil
import com.huawei.scanner.basicmodule.util.language.LanguageUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import com.huawei.scanner.hivisioncommon.factorys.AlertDialogFactory
import app.ixbeto.sheet.state.SelectState
import app.log.Logger
import app.ocr.result.Controller
import app.selection.event.updateContentSelection
import codescan.result.QrCodePresenter
import codescan.result.QrCodeToaster
import codescan.view.CodeScanViewCallback
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.PageItem
import qrcode.jumper.BrowserJumper
import qrcode.jumper.ClipboardJumper
import qrcode.model.QrCode
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * When initialData is null, no filtered content is emitted and the presenter gets no source; only
 * an error is logged.
 */
class QrCodeNewFragment(private val initialData: PageItem? = null) : Fragment(), CodeScanViewCallback {

    private companion object {
        private const val TAG = "QrCodeNewFragment"
        private const val HARMONY_CODE_TAG = "harmony_text"
    }

    /**
     * A random UUID gives each fragment instance its own scope id. The scope is created during
     * construction, used by the presenter and closed in onDestroy.
     */
    private val scope = getKoin().createScope(
        UUID.randomUUID().toString(), named("QrCodeFragment"))

    /**
     * The presenter is built during construction with this fragment as its callback, so the
     * fragment's lifecycleScope is passed in before any view exists.
     */
    private val presenter = QrCodePresenter(this, scope, lifecycleScope)

    private lateinit var rootView: View

    private val toast: HwToast by lazy { HwToast(BaseAppUtil.getContext()) }

    /**
     * Because this view model is activity-scoped, each call to updateContentSelection is seen by
     * observers outside this fragment, and every dismiss path in this class calls it.
     */
    private val serviceUpdateViewModel: ServiceUpdateState by activityViewModels()

    /**
     * Starts as initialData, and nothing in this class reassigns it; isHarmonyCode reads it.
     */
    private var currentData: PageItem? = initialData

    /**
     * Kotlin's lazy caches its first result, so if no activity is attached on first access the
     * value stays null for good, which is why every use is null-safe. Cancelling the dialog calls
     * backToMainFragment.
     */
    private val loadingAlert by lazy {
        activity?.let { AlertDialogFactory.createCancelableDetectingDialog(it) { backToMainFragment() } }
    }

    private val harmonyTipHelper = QrCodeToaster()

    private lateinit var popupMenu: PopupMenu

    private lateinit var labelView: View

    /**
     * Used to mirror x in right-to-left layouts; it is 0 when the container is null or not yet
     * measured.
     */
    private var viewWidth: Int = 0

    private val contentSelectionViewModel: ContentSelectionState by activityViewModels()

    /**
     * Text handed to the chosen jumper; it stays empty until showResultCard sets it.
     */
    private var content: String = ""

    private fun backToMainFragment() {
        activity?.let {
            serviceUpdateViewModel.updateContentSelection()
        }
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun getController(): Controller = presenter

    override fun setPosition(position: Int) {
    }

    override fun getDepth(): Int = 0

    override fun getFragment(): Fragment = this

    override fun isDismissible(): Boolean = false

    override fun setLayer(layer: Int) {
    }

    override fun setOffset(offset: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.logInfo(TAG, "onCreateView $this")
        rootView = inflater.inflate(R.layout.fragment_qr_code_new, container, false)
            // measuredWidth can still be 0 if the container has not been laid out yet.
            viewWidth = container?.measuredWidth?:0
            initViews()
        return rootView
    }

    private fun initViews() {
        labelView = rootView.findViewById(R.id.transparentView)
        labelView.setBackgroundResource(R.drawable.ic_select_iv_qr_code)
        popupMenu = PopupMenu(context, labelView)

        val jumpers = listOf(
            BrowserJumper(), ClipboardJumper()
        )
        // The menu item id is the jumper's index in the list
        jumpers.forEachIndexed { index, jumper ->
            popupMenu.menu.add(0, index, 0, jumper.label)
        }
        popupMenu.setOnMenuItemClickListener{
            Logger.logInfo(TAG, "onclick: ${it.title}")
            // The item id indexes back into jumpers. After the jump the selection is cleared, and
            // returning true marks the click as handled.
            jumpers[it.itemId].jump(content, context)
            dismissResultCard()
            true
        }
        // Closing the menu without a choice also clears the selection.
        popupMenu.setOnDismissListener {
            dismissResultCard()
        }
    }

    override fun dismissResultCard() {
        serviceUpdateViewModel.updateContentSelection()
    }

    private fun isHarmonyCode(): Boolean {
        // True only for a BitmapItem whose tag equals HARMONY_CODE_TAG; a null value or any other
        // PageItem gives false.
        return (currentData as? BitmapItem)?.tag == HARMONY_CODE_TAG
    }

    override fun showProgress(x: Int, y: Int) {
        // Centers the label on the given point, mirrored for right-to-left layouts
        val size = BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.label_size_dp)
        // With size 48, x 200 and viewWidth 1080, marginStart is 176 in LTR and 1080 - 200 - 24 =
        // 856 in RTL; with y 300, topMargin is 276.
        val params = FrameLayout.LayoutParams(size, size)
        if(LanguageUtil.checkRtlLanguage()) {
            params.marginStart = viewWidth - x - size / 2
        }else {
            params.marginStart = x - size / 2
        }
        params.topMargin = y - size / 2
        labelView.layoutParams = params
    }

    override fun showTips(x: Int) {
        // With no activity the tip is skipped, but the selection is still cleared and any loading
        // dialog is dismissed.
        if (activity == null) {
            Logger.error(TAG, "displayNotification activity is null")
            serviceUpdateViewModel.updateContentSelection()
            loadingAlert?.dismiss()
            return
        }
        loadingAlert?.dismiss()
        toast.showTipDefault(x, 0)
    }

    override fun showResultCard(qrCode: QrCode, bitmap: Bitmap) {
        loadingAlert?.dismiss()
        // The popup menu's jumps take this code's content: its data, else its result text.
        content = qrCode.intent.data?.toString()
            ?: IntentExtraUtil.getStringExtra(qrCode.intent, "result_content").orEmpty()
        // For tagged codes, an unsupported device gets one tip, while a supported device gets the
        // other tip whenever the render type is anything but harmony_text.
        if (isHarmonyCode()) {
            Logger.logInfo(TAG, "isHarmonyCode")
            if (!HarmonyOsUtil.isSupportHarmonyCode()) {
                Logger.logInfo(TAG, "harmony code not support")
                context?.let { harmonyTipHelper.showHarmonyTipsToastAlt(it) }
            } else {
                if (qrCode.renderInfo.type == "NOT_SUPPORT" ||
                    qrCode.renderInfo.type != "harmony_text") {
                    Logger.logInfo(TAG, "display failure")
                    context?.let { harmonyTipHelper.showHarmonyTipsToast(it) }
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dispatchers.Main posts the block instead of running it inline, so it runs after
        // setSource below. Observers receive only the QR regions, while the presenter gets the
        // unfiltered item.
        lifecycleScope.launch(Dispatchers.Main) {
            // The smart cast works because initialData is a constructor val.
            if(initialData is BitmapItem) {
                val newData = filterSupportedCodes(initialData)
                contentSelectionViewModel.emitContent(SelectState(newData))
            }
        }

        if (initialData != null) {
            Logger.logInfo(TAG, "initial data is: $initialData")
            presenter.setSource(initialData)
        } else {
            Logger.error(TAG, "initial select data is null")
        }
    }

    override fun hideResultCard() {
            // Makes the label visible and opens the jump menu anchored to it.
            labelView.visibility = View.VISIBLE
        popupMenu.show()
    }

    override fun showErrorTip(x: Int) {
        loadingAlert?.dismiss()
        // x is a string resource id; without an activity, msg is null and the literal "Failed" is
        // shown.
        val msg = activity?.getString(x)
        toast.showTipDefault(msg ?: "Failed", 0)
    }

    override fun reportScanSuccess(packageName: String, messageId: Int, qrCode: QrCode) {
        Logger.logInfo(TAG, "popupDownloadDialog")
        val ctx = activity
        if (ctx == null) {
            Logger.error(TAG, "popupDownloadDialog activity is null")
            return
        }

        // -1 marks a missing message; either invalid value ends the method without showing a
        // dialog.
        if (packageName.isEmpty() || messageId == -1) {
            Logger.error(TAG, "packageName is empty or messageId is invalid")
            return
        }

        val dialog = CodeScanDialog(ctx)
        val info = createDownloadDialogInfo(messageId)
        // Only a confirmed dialog passes the code to presenter.showScanResult.
        showCodeScanDialog(qrCode, dialog, info, presenter::showScanResult)
    }

    private fun createDownloadDialogInfo(x: Int): DialogInfo {
        val dialogInfo = DialogInfo()
        dialogInfo.dialogMessage = BaseAppUtil.getContext().getString(x)
        dialogInfo.dialogPositiveButtonMessage = BaseAppUtil.getContext().getString(R.string.server_load_positive_download)
        dialogInfo.dialogNegativeButtonMessage = BaseAppUtil.getContext().getString(R.string.btn_cancel)
        return dialogInfo
    }

    private fun showCodeScanDialog(
        qrCode: QrCode,
        codeScanDialog: CodeScanDialog,
        info: DialogInfo,
        function: (QrCode) -> Unit
    ) {
        codeScanDialog.createAndShowDialog(info, object : BasicThirdPartyDialog.ThirdPartyDialogListener {
            override fun onThirdPartyDialogConfirm(isConfirm: Boolean) {
                // A cancelled dialog does nothing further.
                if (!isConfirm) return
                function.invoke(qrCode)
            }

            override fun onThirdPartyDialogShow(isShow: Boolean) {
            }
        })
    }

    override fun hideProgress() {
        loadingAlert?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the instances Koin created in this fragment's scope; the presenter's references
        // to that scope are not usable afterwards.
        scope.close()
    }

    // Keeps only the regions that hold QR codes
    private fun filterSupportedCodes(bitmapItem: BitmapItem): BitmapItem =
            BitmapItem(
                rect = bitmapItem.rect,
                originBitmap = bitmapItem.originBitmap,
                regions = bitmapItem.regions?.filter { it.isQrCode }?.toTypedArray())
}
