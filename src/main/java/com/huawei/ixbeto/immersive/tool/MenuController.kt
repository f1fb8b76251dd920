/*
 * Drives a floating ActionMode toolbar for a text selection and runs its copy, search, share,
 * select-all and translate actions. The toolbar's rectangle comes from the selection's start and
 * end points in the view model, mapped to screen space with the view model's scale and
 * translation. actionMode is set in onCreateActionMode and cleared in onDestroyActionMode, and it
 * is what the show, hide, refresh and finish calls check. Each action reads the text through
 * contentFetchCallback and logs its length. Copy, search and share then call resetAction,
 * select-all calls selectAllAction, and translate calls jumpToSecondPageAction.
 */
package com.huawei.ixbeto.immersive.tool

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.log.Logger
import app.flag.Flag
import app.util.ActivityLauncher
import app.koin.log.KoinLogger
import app.segment.button.SegmentButtonReporter
import app.widget.popup.PopupWidget
import app.source.ScanSourceMode
import com.huawei.common.router.AssociativeSearchStrategy
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.toast.ToastUtil
import com.huawei.scanner.common.R as CommonR
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

private const val TAG = "MenuController"

class MenuController(
    val context: Context,
    val selectionFragmentViewModel: SelectionFragmentViewModel,
    private val resetAction: () -> Unit,
    private val contentFetchCallback: () -> String,
    private val selectAllAction: () -> Unit,
    private val jumpToSecondPageAction: (serviceType: ServiceType) -> Unit
) : KoinComponent {

    /**
     * Non-null only while the floating toolbar exists; it is the sole "shown" flag.
     */
    private var actionMode: ActionMode? = null

    /**
     * Font scales of 2 or 1.75 exactly get the medium margin and 3.2 gets the large one. Any other
     * value, or a null configuration, gets the small one.
     */
    private val bottomMargin by lazy {
        when (context.resources?.configuration?.fontScale) {
            2f, 1.75f -> {
                ActivityLauncher.getDimensionPixelSizeOf(context, CommonR.dimen.floating_bar_bottom_margin_medium)
            }
            3.2f -> {
                ActivityLauncher.getDimensionPixelSizeOf(context, CommonR.dimen.floating_bar_bottom_margin_large)
            }
            else -> {
                ActivityLauncher.getDimensionPixelSizeOf(context, CommonR.dimen.floating_bar_bottom_margin_small)
            }
        }
    }

    private val immersiveHandWidth by lazy {
        ActivityLauncher.getDimensionPixelSizeOf(context, R.dimen.immersive_hand_view_width)
    }

    /**
     * Fallback height for onGetContentRect when no view is given: the real screen height minus the
     * root margin at the top and bottom.
     */
    private val defaultHeight by lazy {
        if (ScreenUtil.isPad()) {
            BaseAppUtil.getRealScreenHeight() -
                2 * ActivityLauncher.getDimensionPixelSizeOf(context, CommonR.dimen.root_layout_margin_pad)
        } else {
            BaseAppUtil.getRealScreenHeight() -
                2 * ActivityLauncher.getDimensionPixelSizeOf(context, CommonR.dimen.root_layout_margin_phone)
        }
    }

    private val actionModeCallback = object : ActionMode.Callback2() {
        override fun onGetContentRect(mode: ActionMode?, view: View?, rect: Rect?) {
            // If either point is missing, the rect is left as the framework passed it.
            val startPoint = toScreenPosition(selectionFragmentViewModel.getStartPointLive().getValue())
            val endPoint = toScreenPosition(selectionFragmentViewModel.getEndPointLive().getValue())
            if (startPoint == null || endPoint == null) {
                Logger.error(TAG, "invalid hand position")
                return
            }

            // Taking the min and max keeps the rect valid whichever point is above or to the left.
            val startX = minOf(startPoint.x, endPoint.x).toInt()
            val startY = minOf(startPoint.y, endPoint.y).toInt()
            val endX = maxOf(startPoint.x, endPoint.x).toInt()
            val endY = maxOf(startPoint.y, endPoint.y).toInt()

            val height = view?.height ?: defaultHeight
            // Use the view height when the hand would reach into the bottom margin
            val actualEndY = if (endY + immersiveHandWidth <= height - bottomMargin) {
                endY
            } else {
                height
            }
            // The right and bottom edges are widened by the hand width so the rect covers the hand
            // drawn at the end point.
            rect?.set(startX, startY, endX + immersiveHandWidth, actualEndY + immersiveHandWidth)
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            actionMode = mode
            mode?.menuInflater?.inflate(R.menu.simulator_actionmode_menu, menu)
            // Returning true lets the action mode start.
            return true
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            Logger.logInfo(TAG, "onActionItemClicked: ${item?.itemId}")
            return when (item?.itemId) {
                R.id.mode_copy -> {
                    copyText()
                    true
                }
                R.id.mode_search -> {
                    searchSelection()
                    true
                }
                R.id.mode_share -> {
                    shareSelection()
                    true
                }
                R.id.mode_select_all -> {
                    selectAll()
                    true
                }
                R.id.mode_translate -> {
                    translateSelection()
                    true
                }
                else -> false
            }
        }

        // Returning false reports that the menu was not changed on prepare.
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false

        override fun onDestroyActionMode(mode: ActionMode?) {
            Logger.logInfo(TAG, "onDestroyActionMode")
            actionMode = null
        }
    }

    /**
     * Maps a content point to screen pixels. It adds half the hand size in content units, scales
     * and translates, then subtracts half the hand size in pixels. Example with a half size of 30,
     * scale 2, translateX 50 and x 100: (100 + 15) * 2 + 50 = 280, minus 30 gives 250. With null
     * resources the half size is 0.
     */
    private fun toScreenPosition(point: PointF?): PointF? {
        point ?: return null

        val halfHandSize = (context.resources?.getDimensionPixelSize(R.dimen.immersive_hand_view_width) ?: 0) / 2
        val scale = selectionFragmentViewModel.getScaleConfig().scale
        val handOffset = halfHandSize / scale
        val actualX =
            (point.x + handOffset) * scale + selectionFragmentViewModel.getTranslateX()
        val actualY =
            (point.y + handOffset) * scale + selectionFragmentViewModel.getTranslateY()
        return PointF(actualX - halfHandSize, actualY - halfHandSize)
    }

    fun finishFloatingToolbar() {
        Logger.logInfo(TAG, "hideFloatingToolbar")
        // Finishing triggers onDestroyActionMode, which clears actionMode.
        actionMode?.finish()
    }

    fun hideFloatingToolbarDelayed(delayTime: Long) {
        Logger.logInfo(TAG, "hideFloatingToolbar: $delayTime")
        actionMode?.hide(delayTime)
    }

    fun refreshContentRect() {
        Logger.logInfo(TAG, "invalidateContentRect")
        // Hides for 200 ms and invalidates, so the framework asks onGetContentRect again with the
        // current points.
        actionMode?.hide(200L)
        actionMode?.invalidateContentRect()
    }

    fun isFloatingToolbarShown() = actionMode != null

    fun copyText() {
        Logger.logInfo(TAG, "copy")
        val text = contentFetchCallback()
        get<KoinLogger>().logVerbose(text.length, ScanSourceMode.mapSourceType(ScanSourceMode.getMode()), 0)
        // With no clipboard service, nothing is copied, but the toast and the reset still happen.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText(null, text)
        clipboard?.setPrimaryClip(clip)
        ToastUtil.showToastOverlayWindows(context, CommonR.string.toast_copied)
        resetAction()
    }

    fun selectAll() {
        Logger.logInfo(TAG, "selectAll")
        // The text length is read before selectAllAction runs, so the report gives the length of
        // the selection before select-all.
        get<Flag>().setOn()
        val text = contentFetchCallback()
        get<SegmentButtonReporter>().reportOperateSelectAllAction(true, text.length, 0)
        selectAllAction()
    }

    fun showFloatingToolbar(view: View) {
        Logger.logInfo(TAG, "showFloatingToolbar: ${isFloatingToolbarShown()}")
        if (!isFloatingToolbarShown()) {
            // actionMode is assigned by the callback's onCreateActionMode, not from this call's
            // result. If a toolbar already exists, only its rect is refreshed.
            view.startActionMode(actionModeCallback, ActionMode.TYPE_FLOATING)
        } else {
            refreshContentRect()
        }
    }

    fun shareSelection() {
        Logger.logInfo(TAG, "share")
        val text = contentFetchCallback()
        get<KoinLogger>().logWarn(text.length, ScanSourceMode.mapSourceType(ScanSourceMode.getMode()), 0)
        // If building the JSON fails, an empty string is passed on.
        val dataJson = try {
            JSONObject().put(
                "description",
                text
            ).toString()
        } catch (e: JSONException) {
            Logger.error(TAG, "JSONException: share")
            ""
        }

        val call = PopupWidget(context)
        call.onResult(
            -1,
            -1,
            dataJson
        )
        // The result callback only logs the returned value.
        call.setOnRegisterResultCallback({ ret, _, _ ->
            Logger.logInfo(TAG, "share select words, ret: $ret")
        })
        resetAction()
    }

    fun searchSelection() {
        Logger.logInfo(TAG, "search")
        val text = contentFetchCallback()
        get<KoinLogger>().logDebug(text.length, ScanSourceMode.mapSourceType(ScanSourceMode.getMode()), 0)
        get<AssociativeSearchStrategy>().search(context, text)
        resetAction()
    }

    fun translateSelection() {
        Logger.logInfo(TAG, "translate")
        val text = contentFetchCallback()
        get<KoinLogger>().logError(text.length, ScanSourceMode.mapSourceType(ScanSourceMode.getMode()), 0)
        // Unlike the other actions, no resetAction is called, so the selection stays while moving
        // to the translation page.
        jumpToSecondPageAction.invoke(ServiceType.TEXT_SELECTION_TRANSLATION)
    }
}
