package textselect.menu

import android.app.Activity
import android.graphics.Point
import android.view.ActionMode
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextSelectMenuControllerTest {
    class HostActivity : Activity() {
        var mode: ActionMode? = null

        override fun onActionModeStarted(mode: ActionMode) {
            super.onActionModeStarted(mode)
            this.mode = mode
        }
    }

    @Test
    fun floatingMenuItemsSendTheirOperationsAndHidingEndsTheMenu() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val activity = controller.get()
        val view = TextView(activity).also { activity.setContentView(it) }
        val operations = mutableListOf<TextSelectOperation>()
        val menu = TextSelectMenuController { operations.add(it) }
        menu.updatePosition(Point(10, 10), Point(200, 60))
        menu.showFloatingToolbar(view)
        assertTrue(menu.isToolbarShowing())

        val items = activity.mode!!.menu
        listOf(R.id.item_copy, R.id.item_share, R.id.item_search, R.id.item_translate, R.id.item_cut)
            .forEach { items.performIdentifierAction(it, 0) }
        assertEquals(
            listOf(CopyOperation, ShareOperation, SearchOperation, TranslateOperation, CutOperation),
            operations
        )
        menu.hideFloatingToolbar()
        assertFalse(menu.isToolbarShowing())
        controller.destroy()
    }
}
