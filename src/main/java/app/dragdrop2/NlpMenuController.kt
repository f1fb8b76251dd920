/*
 * Shows one NLU chip at a time inside a RelativeLayout container. showChip builds and measures the
 * view for an entity, the size getters let a caller position it, and showMenuAtLocation then
 * places it in the container. hideMenu empties and hides the container. currentView and the
 * measured size are shared state, so showChip must run before showMenuAtLocation.
 */
package app.dragdrop2

import android.content.Context
import android.util.Size
import android.view.View
import android.widget.RelativeLayout
import app.chip.factory.ChipData
import app.chip.view.ChipViewFactory
import app.log.Logger
import com.huawei.common.bean.ocr.OcrTextResult
import org.koin.core.component.KoinComponent

class NlpMenuController(
    private val chipList: Map<OcrTextResult.NluInfo, ChipData>,
    private val container: RelativeLayout,
    private val context: Context
) : KoinComponent {

    var currentView: View? = null
    var menuWidth = 0
    var menuHeight = 0

    private fun createMenuView(chipData: ChipData, context: Context, invoke: (() -> Unit)?): View? {
        return ChipViewFactory().createChipView(chipData, context, invoke)
    }

    private fun measureView(view: View): Size {
        // Unspecified specs with size 0 make the view report its natural wrap-content size,
        // independent of the container's bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return Size(view.measuredWidth, view.measuredHeight)
    }

    fun hideMenu() {
        Logger.logInfo("NlpMenuController", "hideMenu")
        container?.removeAllViews()
        container?.visibility = View.GONE
        currentView = null
    }

    fun showChip(nluInfo: OcrTextResult.NluInfo, invoke: (() -> Unit)?) {
        // Cleared first so an unknown entity or a null view leaves nothing to show; menuWidth and
        // menuHeight then keep the previous chip's size.
        currentView = null
        chipList[nluInfo]?.let {
            currentView = createMenuView(it, context, invoke)
            if (currentView != null){
                val size = measureView(currentView!!)
                menuWidth = size.width
                menuHeight = size.height
            }

        }
    }

    fun getMeasuredMenuWidth(): Int {
        return menuWidth
    }

    fun getMeasuredMenuHeight(): Int {
        return menuHeight
    }

    /**
     * Coordinates are truncated by toInt, so 12.9 becomes a 12-pixel margin; the measured size is
     * then applied as a fixed width and height.
     */
    fun showMenuAtLocation(showX: Float, showY: Float) {
        Logger.logInfo("NlpMenuController", "showMenuAtLocation $showX, $showY, $menuWidth, $menuHeight, ${currentView==null}")
        currentView?.let { view ->
            view.visibility = View.VISIBLE
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // Removing existing children first keeps only one chip in the container at a time.
            container?.removeAllViews()
            container?.addView(view, layoutParams)
            container?.visibility = View.VISIBLE
            (view.layoutParams as RelativeLayout.LayoutParams).apply {
                leftMargin = showX.toInt()
                topMargin = showY.toInt()
                width = menuWidth
                height = menuHeight
            }}

    }
}
