package app.segment.chip.action

import android.app.Activity
import android.widget.TextView
import app.actions.ActionSourceImpl
import com.huawei.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChipActionsTest {
    @Test
    fun selectAllChipTogglesItsLabelAndRunsTheClickAction() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val selectAll = SelectAllAction(activity)
        var clicks = 0
        selectAll.setClickAction { clicks++ }
        val source = ActionSourceImpl(listOf(CopyTextAction(activity), selectAll))
        assertEquals(2, source.visibleItems.size)

        val view = selectAll.getView()
        val label = view.findViewById<TextView>(R.id.button_description)!!
        assertEquals(false, view.isEnabled)
        selectAll.onStart()
        view.performClick()
        assertEquals("Deselect all", label.text.toString())
        view.performClick()
        assertEquals("Select all", label.text.toString())
        assertEquals(2, clicks)
        assertTrue(view.isEnabled)
    }
}
