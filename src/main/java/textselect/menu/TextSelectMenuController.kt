package textselect.menu

import android.graphics.Point
import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.log.Logger.logInfo
import org.koin.core.component.KoinComponent

/**
 * call TextSelectMenuController.showFloatingToolbar() to show the floating toolbar
 * call TextSelectMenuController.updatePosition() to update contentRect of the floating toolbar
 * call TextSelectMenuController.hideFloatingToolbar() to hide the floating toolbar with or without duration
 * call TextSelectMenuController.invalidateContentRect() to invalidate, actually hide the content rect immediately
 *
 */
class TextSelectMenuController(val operationsCallback: (TextSelectOperation) -> Unit) :
    KoinComponent {
    private var actionMode: ActionMode? = null

    /**
     * contentRect
     * lt: startPoint, rb: endPoint,
     * startPoint.x, startPoint.y, endPoint.x, endPoint.y
     */
    private var startPoint = Point()
    private var endPoint = Point()

    private val callback = object : ActionMode.Callback2() {
        override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
            // The framework places the toolbar from this rect, with startPoint as left-top and
            // endPoint as right-bottom.
            outRect?.set(startPoint.x, startPoint.y, endPoint.x, endPoint.y)
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // Kept so isToolbarShowing turns true only once the framework has created the mode.
            actionMode = mode
            mode?.menuInflater?.inflate(R.menu.text_select_result_menu, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // The menu is inflated once on create and is not changed here.
            return false
        }

        override fun onActionItemClicked(
            mode: ActionMode?,
            item: MenuItem?
        ): Boolean {
            logInfo("MenuControllerRefactor", "onActionItemClicked: ${item?.itemId}")
            // Handled items return true but do not finish the mode, and unknown ids return false.
            return when (item?.itemId) {
                R.id.item_copy -> {
                    operationsCallback(CopyOperation)
                    true
                }
                R.id.item_share -> {
                    operationsCallback(ShareOperation)
                    true
                }
                R.id.item_translate -> {
                    operationsCallback(TranslateOperation)
                    true
                }
                R.id.item_search -> {
                    operationsCallback(SearchOperation)
                    true
                }
                R.id.item_cut -> {
                    operationsCallback(CutOperation)
                    true
                }
                else -> false
            }
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            logInfo("MenuControllerRefactor", "onDestroyActionMode")
            // Cleared on every teardown, so the next show starts a new mode.
            actionMode = null
        }
    }

    /**
     * hide the floating toolbar
     * @param duration duration to hide
     */
    fun hideFloatingToolbar(duration: Long? = null) {
        logInfo("MenuControllerRefactor", "hideFloatingToolbar: $duration")
        // Null finishes the mode and leads to onDestroyActionMode, while a duration only hides it,
        // so isToolbarShowing stays true.
        if (duration == null) {
            // finish action mode immediately
            actionMode?.finish()
            return
        }
        actionMode?.hide(duration)
    }

    /**
     * call to update content rect
     * present floating toolbar, hide for 200ms
     */
    fun invalidateContentRect() {
        logInfo("MenuControllerRefactor", "invalidateContentRect")
        // Hiding for 200 ms lets the toolbar reappear at the rect that onGetContentRect reads
        // again.
        actionMode?.hide(200)
        actionMode?.invalidateContentRect()
    }

    /**
     * check if the floating toolbar is showing
     * @return true if the floating toolbar is showing
     */
    fun isToolbarShowing(): Boolean {
        return actionMode != null
    }

    /**
     * show the floating toolbar
     * @param view view to start action mode
     */
    fun showFloatingToolbar(view: View) {
        logInfo("MenuControllerRefactor", "showFloatingToolbar: ${isToolbarShowing()}")
        // A second mode is never started; an existing one is only repositioned.
        if (!isToolbarShowing()) {
            view.startActionMode(callback, ActionMode.TYPE_FLOATING)
            return
        }
        invalidateContentRect()
    }

    /**
     * update the position of the floating toolbar as new rect.LT and rect.RB
     * @param startPoint start point
     * @param endPoint end point
     */
    fun updatePosition(startPoint: Point, endPoint: Point) {
        logInfo("MenuControllerRefactor", "updatePosition, startPoint: $startPoint, endPoint: $endPoint")
        // The points are kept, not copied, and are read again only on invalidateContentRect or a
        // new show.
        this.startPoint = startPoint
        this.endPoint = endPoint
    }

}
