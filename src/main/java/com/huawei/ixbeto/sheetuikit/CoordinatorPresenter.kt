package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.FloatBannerChecker
import com.huawei.hag.abilitykit.proguard.PanelPullUpListener
import androidx.lifecycle.lifecycleScope
import app.common.hitouch.sheet.fragment.api.MaskWrapper
import app.ixbeto.sheet.blur.FooterBlurManager
import app.ixbeto.sheet.blur.HeaderBlurManager
import app.ixbeto.sheet.SheetDataSource
import app.ixbeto.sheet.SheetHeightProvider
import app.ixbeto.sheet.SheetView
import app.ixbeto.sheet.contract.SheetController
import app.listener.ResultListener
import app.log.Logger
import app.ocr.result.Positionable
import app.ocr.selection.OcrSelection
import app.search.overlay.OverlayCallback
import app.sheet.view.SheetActionHandler
import com.huawei.ixbeto.sheetuikit.blur.BlurViewManager
import com.huawei.ixbeto.sheetuikit.content.BottomSheetContentPresenter
import com.huawei.ixbeto.sheetuikit.footer.BottomSheetFooterPresenter
import com.huawei.ixbeto.sheetuikit.mask.common.HiAiMaskPresenterImpl
import com.huawei.ixbeto.sheetuikit.mask.common.HiAiMaskViewImpl
import com.huawei.ixbeto.sheetuikit.mask.common.MaskStatusConverterImpl
import com.huawei.ixbeto.sheetuikit.mask.custom.CustomMaskManager
import com.huawei.ixbeto.sheetuikit.tabselector.TabSelectorPresenter
import d.d.k.x0.fragment.model.BitmapItem
import d.d.k.x0.fragment.model.SelectItem
import d.d.k.x0.fragment.model.EmptyItem
import kotlinx.coroutines.launch
import ocr.result.QrOcrResult
import ocr.source.BitmapSource
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Joins the sheet's pieces for one SheetResultActivity: the sheet view (CoordinatorView), the tab
 * selector and the content pages; the mask over the picture reaches it through the same scope. All
 * of them live in the activity's scope; a piece the scope doesn't provide is skipped.
 */
class CoordinatorPresenter(private val activity: FragmentActivity, private val activityScope: Scope) {

    /** A piece of the sheet from the activity's scope, looked up once, when first used. */
    private inline fun <reified T : Any> scoped(): Lazy<T?> =
        lazy { activityScope.getOrNull<T> { parametersOf(activity, activityScope) } }

    private val sheetView: SheetView? by scoped()
    private val tabSelectorPresenter: TabSelectorPresenter? by scoped()
    private val headerPresenter: ResultListener? by scoped()
    private val contentPresenter: BottomSheetContentPresenter? by scoped()
    private val footerPresenter: BottomSheetFooterPresenter? by scoped()
    private val maskPresenter: HiAiMaskPresenterImpl? by scoped()
    private val maskView: HiAiMaskViewImpl? by scoped()
    val customMaskManager: CustomMaskManager? by scoped()
    private val blurViewManager: BlurViewManager? by scoped()
    private val headerBlurManager: HeaderBlurManager? by scoped()
    private val footerBlurManager: FooterBlurManager? by scoped()
    private val actionController: SheetController? by scoped()

    /** The launch extras, handed to the sheet ui controller. */
    val sheetUiControllerParams: Bundle?
        get() = activity.intent?.extras

    private var currentState = STATE_COLLAPSED
    private var sheetExpanded = false
    private var sheetType = 0
    private var depth = 0
    private var maskOffset = 0
    private var source: Any? = null
    private var mask: MaskWrapper? = null
    private var overlayCallback: OverlayCallback? = null
    private var handler: SheetActionHandler? = null
    private var picture: Bitmap? = null

    /**
     * Shows the result of the screen picture: the picture under the mask with what was recognised
     * in it, then the sheet with its title, header, tabs, the selected tab's page and the footer.
     */
    suspend fun initialize() {
        Logger.logInfo(TAG, "initialize")
        val view = sheetView ?: return
        val bitmap = activityScope.get<BitmapSource>().loadBitmap()
        picture = bitmap
        // The sheet, its header and its footer blur what lies under them: the screen picture.
        bitmap?.let { source ->
            listOf(blurViewManager, headerBlurManager, footerBlurManager).forEach { it?.setSourceBitmap(source) }
        }
        val dataSource = activityScope.get<SheetDataSource>()
        val result = dataSource.loadData()
        val maskStatus = result?.let { activityScope.get<MaskStatusConverterImpl>().convert(it) } ?: OcrSelection()
        maskPresenter?.let { maskView?.bindPresenter(it) }
        customMaskManager?.setMaskBackground(bitmap)
        customMaskManager?.showMaskFragment(0)
        maskPresenter?.setBackgroundBitmap(bitmap)
        maskPresenter?.setMaskStatus(maskStatus)
        view.bindHeightProvider(SheetHeightProvider().apply {
            setContentPresenter(contentPresenter)
            setFooterPresenter(footerPresenter)
            setTabAdapter(headerPresenter)
            setTabSelector(tabSelectorPresenter)
        })
        // setSubtitle lays the sheet out (heights, callbacks, title bar, blur, banner).
        view.setSubtitle(tabSelectorPresenter?.getCurrentTitle() ?: "")
        tabSelectorPresenter?.initTabSelector(false)
        tabSelectorPresenter?.onMaskStatusChanged(maskStatus)
        val index = (tabSelectorPresenter?.getSelectedIndex() ?: 0).coerceAtLeast(0)
        contentPresenter?.updateContent(EmptyItem(), index, null)
        updateFloatBanner(index)
        headerPresenter?.showHeader(maskStatus)
        footerPresenter?.initFooter()
        contentPresenter?.let { footerPresenter?.updateFooterAdapter(it.createFooterAdapter(index), maskStatus) }
        view.collapse()
        result?.let { showRecognisedText(dataSource, it) }
    }

    /**
     * The text that the screen's recognition gives later goes onto the mask, with what it shows; a
     * recognised (enabled) result that holds lines puts the mask into its text selection, as the
     * scan's results without text are not enabled.
     */
    private fun showRecognisedText(dataSource: SheetDataSource, shown: QrOcrResult) {
        activity.lifecycleScope.launch {
            val recognised = dataSource.refresh() ?: return@launch
            val text = recognised.textResult ?: return@launch
            Logger.logInfo(TAG, "recognised text lines: ${text.lines.size}")
            shown.textResult = text
            shown.isEnabled = recognised.isEnabled && text.lines.isNotEmpty()
            val maskStatus = activityScope.get<MaskStatusConverterImpl>().convert(shown)
            maskPresenter?.setMaskStatus(maskStatus)
            tabSelectorPresenter?.onMaskStatusChanged(maskStatus)
        }
    }

    fun getCurrentState(): Int = currentState

    fun onTouchUp(event: MotionEvent) {
        tabSelectorPresenter?.updateHeaderSelectorStatus(event)
    }

    /** True when the current page consumed the back press. */
    fun handleBackPressed(): Boolean {
        setResultCodeWhenSheetClose()
        return false
    }

    fun setResultCodeWhenSheetClose() {
        activity.setResult(Activity.RESULT_OK)
    }

    fun closeFunctionForActionAdapter(action: String) {
        Logger.logInfo(TAG, "closeFunctionForActionAdapter $action")
        setResultCodeWhenSheetClose()
        sheetView?.setOnDismissCallback(null)
    }

    fun extraWorkAfterToBottom() {
        mask = null
    }

    // Sheet states as the behavior gives them: 3 expanded, 4 collapsed, 5 at the bottom.
    fun onSheetStateChanged(state: Int) {
        currentState = state
        sheetExpanded = state == STATE_EXPANDED
    }

    fun onSheetStateSettled() {
    }

    fun onSheetStateChangedAfterDrag(state: Int) {
        if (state == STATE_EXPANDED) {
            tabSelectorPresenter?.collapseSelector()
            (activity as? PanelPullUpListener)?.onPanelPullUp()
        }
    }

    fun onArrowClicked() {
        tabSelectorPresenter?.collapseSelector()
    }

    fun onCloseClicked(state: Int) {
        Logger.logInfo(TAG, "onCloseClicked $state")
        setResultCodeWhenSheetClose()
    }

    fun getCloseCallback(): (() -> Unit)? = { setResultCodeWhenSheetClose() }

    fun getTabSelector(): TabSelectorPresenter? = tabSelectorPresenter

    fun canFoldToBottom(): Boolean = sheetType != 0

    fun canSheetMove(): Boolean = true

    fun canMoveByTouch(): Boolean = true

    fun isSheetDraggable(): Boolean = true

    fun shouldSkipCenter(): Boolean = false

    fun shouldSkipBottom(): Boolean = sheetType == 0

    fun isSheetExpanded(): Boolean = sheetExpanded

    fun setSheetExpanded(expanded: Boolean) {
        sheetExpanded = expanded
    }

    fun resetSheet() {
        sheetExpanded = false
        sheetView?.collapse()
    }

    fun getSheetStatus(): Int = currentState

    fun setSheetType(type: Int) {
        sheetType = type
    }

    fun isMaskFlagSet(): Boolean = maskOffset != 0

    fun updateMaskOffset(offset: Int) {
        maskOffset = offset
    }

    /**
     * The mask's selection changed: the selected area of the picture goes to the current tab's page.
     */
    fun requestRefresh(force: Boolean) {
        Logger.logInfo(TAG, "requestRefresh $force")
        val index = (tabSelectorPresenter?.getSelectedIndex() ?: 0).coerceAtLeast(0)
        updateFloatBanner(index)
        // The text page (id 2) takes the text selected on the mask, with the lines it came from.
        if (activityScope.get<Positionable>().toIndex(index) == 2) {
            val text = maskPresenter?.getSelectedText() ?: ""
            val lines = maskPresenter?.getMaskStatus()?.fallbackTextResult
            contentPresenter?.updateContent(SelectItem(text, text, null, lines), index, null)
            return
        }
        val area = maskPresenter?.getMaskStatus()?.mainItem?.rect ?: return
        val bitmap = picture ?: return
        if (area.isEmpty) return
        contentPresenter?.updateContent(BitmapItem(Rect(area), bitmap), index, null)
    }

    /**
     * The banner that floats over the sheet stands over the pages it is for (the text page):
     * the sheet view's hide() shows it (CoordinatorView's showFloatBanner), resetLayout() hides it.
     */
    private fun updateFloatBanner(index: Int) {
        if (activityScope.getOrNull<FloatBannerChecker>()?.shouldShowBanner(index) == true) {
            sheetView?.hide()
        } else {
            sheetView?.resetLayout()
        }
    }

    fun setSource(data: Any?) {
        source = data
    }

    fun updateMask(mask: MaskWrapper, callback: OverlayCallback) {
        this.mask = mask
        overlayCallback = callback
    }

    fun getHandler(): SheetActionHandler? = handler

    fun reSelectMask(status: OcrSelection) {
        tabSelectorPresenter?.onMaskStatusChanged(status)
    }

    /**
     * The current tab's page has new actions: its action adapter goes to the sheet's action bar,
     * with the mask's selection.
     */
    fun updateAction() {
        Logger.logInfo(TAG, "updateAction")
        val index = (tabSelectorPresenter?.getSelectedIndex() ?: 0).coerceAtLeast(0)
        val adapter = contentPresenter?.getContentData(index) ?: return
        actionController?.bind(adapter, maskPresenter?.getMaskStatus() ?: OcrSelection())
    }

    fun updateDepth(depth: Int) {
        this.depth = depth
    }

    private companion object {
        private const val TAG = "CoordinatorPresenter"
        private const val STATE_EXPANDED = 3
        private const val STATE_COLLAPSED = 4
    }
}
