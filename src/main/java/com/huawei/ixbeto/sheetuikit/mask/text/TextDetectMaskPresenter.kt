/*
 * Works out where the selected plain OCR item lands on screen and, when that rectangle is inside
 * the animation view, turns on the search-image animation and passes the selection on. Callers
 * hand over the OcrSelection through setDetections, the AnimationCallback through setCallback and
 * the SheetActionHandler through setState before show runs. show calls calcSelectRectInfo, which
 * fills selectPicture and selectRectInfo from the screenshot bitmap, the screen size and the
 * view's scale. The first show that passes the isInside check reports a scan end, and dismiss
 * resets the view and reports a scan start.
 */
package com.huawei.ixbeto.sheetuikit.mask.text

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import androidx.annotation.VisibleForTesting
import app.log.Logger
import ocr.result.ImageItem
import app.search.animation.AnimationCallback
import app.search.animation.ResultAnimator
import app.ocr.selection.OcrSelection
import app.ixbeto.sheet.contract.ScanEventListener
import app.sheet.view.SheetActionHandler
import app.source.ScanSourceMode
import app.screenshot.ScreenshotManager
import com.huawei.ixbeto.sheetuikit.tabselector.TabSelectorPresenter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class TextDetectMaskPresenter(
    private val activity: Activity,
    private val scope: Scope
) : ResultAnimator, KoinComponent {
    private var view: AnimationCallback? = null
    @VisibleForTesting
    internal var isAllowShowSearchImageAnimation = false
    @VisibleForTesting
    internal var hiaiMaskStatus: OcrSelection = OcrSelection()
    /**
     * May be null when the scope has no TabSelectorPresenter; the reports then use index 0 and
     * lastResult returns null.
     */
    private val tabSelectorPresenter: TabSelectorPresenter? =
        scope.getOrNull<TabSelectorPresenter>(null) { parametersOf(activity, scope) }
    /**
     * Read from view.scale once, on the first calculation for a plain item, then cached; 1 when no
     * view is set at that moment.
     */
    private var scaleFactor = 1f
    @VisibleForTesting
    internal var hasReportAnimationAppear = false
    private var selectPicture: ImageItem? = null
    private var bitmap: Bitmap? = null
    private var tabChangeOperator: SheetActionHandler? = null
    // for compute select rect info
    @VisibleForTesting
    internal var selectRectInfo = Rect()
    /**
     * Read lazily once; later changes to the screen size are not seen.
     */
    private val screenWidth by lazy { BaseAppUtil.getRealScreenWidth() }
    private val screenHeight by lazy { BaseAppUtil.getRealScreenHeight() }
    private var needScaleUpdate = true

    override fun show() {
        Logger.logInfo(TAG, "showSearchImageAnimation")
        // The rectangle corresponding to the displayed mask is calculated before animation begins.
        calcSelectRectInfo()
        // selectPicture is only set by calcSelectRectInfo, so it stays null until a calculation
        // gets past its guards.
        if (selectPicture == null) {
            Logger.logInfo(TAG, "showSearchImageAnimation, selectPicture is null")
            return
        }
        view?.apply {
            // When the rectangle is outside, nothing here changes and
            // isAllowShowSearchImageAnimation keeps its previous value.
            if (isInside(selectRectInfo)) {
                isAllowShowSearchImageAnimation = true
                update()
                hiaiMaskStatus.setMainItem(selectPicture)
                tabChangeOperator?.onMaskStatusSelected(hiaiMaskStatus)
                // report the first appearance of the animation
                if (!hasReportAnimationAppear) {
                    val scanEventListener = get<ScanEventListener>()
                    // A missing source_key is treated as NORMAL before it is mapped.
                    val source = IntentExtraUtil.getStringExtra(activity.intent, "source_key", "NORMAL")
                    scanEventListener.onScanEnd(
                        "search",
                        tabSelectorPresenter?.getSelectedIndex() ?: 0,
                        hiaiMaskStatus.getOtherItem()?.secondCategory ?: "",
                        ScanSourceMode.mapSourceType(source)
                    )
                    // Later shows skip the report for the life of this presenter.
                    hasReportAnimationAppear = true
                }
            }
        }
    }

    override fun setDetections(maskStatus: OcrSelection) {
        Logger.logInfo(TAG, "setMaskStatus begin")
        hiaiMaskStatus = maskStatus
    }

    override fun setState(operator: SheetActionHandler) {
        Logger.logInfo(TAG, "setTabChangeOperator")
        tabChangeOperator = operator
    }

    override fun dismiss() {
        Logger.logInfo(TAG, "onClickSearchButton")
        val scanEventListener = get<ScanEventListener>()
        // The view is reset and the primary action runs before the scan start is reported.
        view?.reset()
        tabChangeOperator?.onPrimaryAction()

        scanEventListener.onScanStart(
            "search",
            tabSelectorPresenter?.getSelectedIndex() ?: 0,
            ScanSourceMode.getMode(),
            hiaiMaskStatus.getOtherItem()?.secondCategory ?: ""
        )
    }

    override val isExpanded: Boolean
        get() {
            Logger.logInfo(TAG, "getIsAllowShowSearchImageAnimation, $isAllowShowSearchImageAnimation")
            return isAllowShowSearchImageAnimation
        }

    override fun setCallback(view: AnimationCallback) {
        Logger.logInfo(TAG, "setView")
        this.view = view
    }

    override val lastResult: Boolean?
        get() {
            Logger.logInfo(TAG, "getIsSelectorOpen, ${tabSelectorPresenter?.isSelectorExpanded()}")
            return tabSelectorPresenter?.isSelectorExpanded()
        }

    private fun calcSelectRectInfo() {
        Logger.logInfo(TAG, "calcSelectRectInfo begin. screenHeight: " +
                "$screenHeight, screenWidth: $screenWidth, source: ${ScanSourceMode.getMode()}")
        // Selections whose other item is missing or not plain leave selectPicture and
        // selectRectInfo unchanged.
        if (hiaiMaskStatus.items != null && hiaiMaskStatus.items.isNotEmpty() &&
            hiaiMaskStatus.getOtherItem() != null && hiaiMaskStatus.getOtherItem().isPlainItem
        ) {
            if (needScaleUpdate) {
                scaleFactor = view?.scale ?: 1f
                needScaleUpdate = false
            }
            Logger.logInfo(TAG, " scaleFactory = $scaleFactor")
            // The picture under the mask, as the sheet reads it. A missing bitmap counts as 0x0.
            // The PHOTO and screenshot branches return on it before any division.
            bitmap = ScreenshotManager.getInstance().screenShotsBitmap.orElse(null)
            var bitmapHeight = bitmap?.height ?: 0
            var bitmapWidth = bitmap?.width ?: 0
            // Fits the bitmap inside the screen with its aspect ratio kept. On a 1080x2400 screen
            // (ratio 0.45), a 500x2000 bitmap (0.25) becomes 600x2400. A 1000x1000 bitmap becomes
            // 1080x1080.
            if (ScanSourceMode.getMode() == "PHOTO") {
                if (bitmapHeight == 0 || screenHeight == 0) {
                    Logger.logInfo(TAG, "div 0 protect, bitmapHeight: $bitmapHeight, screenHeight: $screenHeight.")
                    return
                }
                if (bitmapWidth / bitmapHeight.toFloat() < screenWidth / screenHeight.toFloat()) {
                    bitmapWidth = screenHeight * bitmapWidth / bitmapHeight
                    bitmapHeight = screenHeight
                } else {
                    bitmapHeight = screenWidth * bitmapHeight / bitmapWidth
                    bitmapWidth = screenWidth
                }
            } else if (ScanSourceMode.getMode() == "LONG_SCREEN_SHOT" || ScanSourceMode.getMode() == "browser") {
                if (bitmapHeight == 0 || screenHeight == 0) {
                    Logger.logInfo(TAG, "div 0 protect, bitmapHeight: $bitmapHeight, screenHeight: $screenHeight.")
                    return
                }
                if (bitmapWidth / bitmapHeight.toFloat() < screenWidth / screenHeight.toFloat()) {
                    bitmapWidth = screenHeight * bitmapWidth / bitmapHeight
                    bitmapHeight = screenHeight
                } else {
                    bitmapHeight = screenWidth * bitmapHeight / bitmapWidth
                    bitmapWidth = screenWidth
                }
            }
            selectPicture = hiaiMaskStatus.getOtherItem()
            selectPicture?.let {
                // Horizontal gap that centres the scaled image. For a 1080 screen, a 600-wide
                // fitted image and scale 0.5, it is (1080 - 300) / 2 = 390.
                val extra = (screenWidth - bitmapWidth * scaleFactor) / 2
                // Only the horizontal edges get the centring offset; the vertical edges use
                // transformY alone.
                selectRectInfo.top = transformY(it.rect.top, bitmapHeight, scaleFactor)
                selectRectInfo.bottom = transformY(it.rect.bottom, bitmapHeight, scaleFactor)
                // Continuing the example, a left edge of 300 gives 390 + 30 = 420.
                selectRectInfo.left = (extra + transformX(it.rect.left, bitmapWidth, scaleFactor)).toInt()
                selectRectInfo.right = (extra + transformX(it.rect.right, bitmapWidth, scaleFactor)).toInt()
            }
            Logger.logInfo(TAG, "calcSelectRectInfo end, scaleFactory: $scaleFactor, " +
                    "secondCategory: ${selectPicture?.secondCategory}")
        }
    }

    /**
     * Moves an image x into fitted-image coordinates by taking away half the gap between screen
     * and fitted width (integer division), then scales it. With screen 1080, width 600, value 300
     * and scale 0.5: (300 - 240) * 0.5 = 30.
     */
    private fun transformX(value: Int, outerRingWidth: Int, scaleFactor: Float): Int {
        return ((value - (screenWidth - outerRingWidth) / 2) * scaleFactor).toInt()
    }

    /**
     * Same mapping for y, using the screen height and the fitted image height.
     */
    private fun transformY(value: Int, outerRingHeight: Int, scaleFactor: Float): Int {
        return ((value - (screenHeight - outerRingHeight) / 2) * scaleFactor).toInt()
    }

    companion object {
        private const val TAG = "TextDetectMaskPresenter"
    }
}
