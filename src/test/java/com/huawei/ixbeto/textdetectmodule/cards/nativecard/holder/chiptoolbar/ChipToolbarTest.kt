package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar

import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.segment.card.model.ChipCardInfo
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.ixbeto.IxbeToMainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A phone number chip on the main screen (its Material chip under the theme the manifest gives),
 * its toolbar from the chip toolbar module's factory, and the dial entry's intent.
 */
@RunWith(RobolectricTestRunner::class)
class ChipToolbarTest {
    @Test
    fun aPhoneChipsToolbarDialsItsNumber() {
        val activity = Robolectric.buildActivity(IxbeToMainActivity::class.java).get()
        val chip = CustomChip(activity).apply {
            text = "+1 555 0100"
            chipCardInfo = ChipCardInfo("phoneNum")
        }
        val root = activity.layoutInflater.inflate(R.layout.chip_floating_toolbar, null) as ViewGroup
        val factory = GlobalContext.get().get<ChipToolbarViewHolderFactory> { parametersOf(activity) }

        factory.createViewHolder(chip, root)!!.checkAndShow()

        // no contacts permission: no "add to contacts" entry, only dial and message
        val toolbar = root.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        val entries = (0 until toolbar.childCount).map {
            toolbar.getChildAt(it).findViewById<TextView>(R.id.floatingToolbarSelectionText).text.toString()
        }
        assertEquals(listOf(activity.getString(R.string.toolbar_selection_phone_num_dial),
            activity.getString(R.string.toolbar_selection_phone_num_mms)), entries)
        toolbar.findViewById<LinearLayout>(R.id.toolbarSelectionPhoneNumDial).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals(Uri.fromParts("tel", "+1 555 0100", null), intent.data)
    }

    /** A link chip's one entry opens the link (with the scheme it lacks) once the keyguard lets it. */
    @Test
    fun aUrlChipsToolbarOpensTheLink() {
        val (activity, root) = shownToolbar("url", "example.com/a")

        root.findViewById<LinearLayout>(R.id.toolbarSelectionUrlOpen).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("http://example.com/a"), intent.data)
    }

    /** An address chip's "navigate" entry hands the address to the map through a hiaction:// link. */
    @Test
    fun anAddressChipsToolbarNavigatesToTheAddress() {
        val (activity, root) = shownToolbar("address", "Main St")

        root.findViewById<LinearLayout>(R.id.toolbarSelectionMapNavigation).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("hiaction://com.huawei.hiaction/gotomap?destination_name=Main%20St" +
            "&destination_address=Main%20St&destination_city=&maptype=1&route_type=1&action_type=1",
            intent.dataString)
    }

    /** An address chip's "take a taxi" entry opens the maps quick app with the address through a hap:// link. */
    @Test
    fun anAddressChipsTaxiEntryOpensTheMapsQuickApp() {
        val (activity, root) = shownToolbar("address", "Main St")

        root.findViewById<LinearLayout>(R.id.toolbarSelectionTakeTaxi).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("hap://app/com.hw.map.petaltravels/Hello?params=%7B%22keyword%22%3A%22Main%20St%22%2C%22type%22%3A1%2C" +
            "%22encodingType%22%3A1%7D&name=search&start_utm_source=IxbeTo&start_utm_campaign=travel", intent.dataString)
    }

    /** An address with "&", "=", "#" and quotes reaches the map and the quick app whole, as their one parameter. */
    @Test
    fun anAddressWithLinkCharactersReachesTheMapAndTheQuickAppWhole() {
        val address = "\"Joe's\" Bar & Grill, No.=5 #2"
        val (activity, root) = shownToolbar("address", address)

        root.findViewById<LinearLayout>(R.id.toolbarSelectionMapNavigation).performClick()
        val map = shadowOf(activity).nextStartedActivity.data!!
        assertEquals(address, map.getQueryParameter("destination_name"))
        assertEquals(address, map.getQueryParameter("destination_address"))
        assertEquals("1", map.getQueryParameter("action_type"))
        root.findViewById<LinearLayout>(R.id.toolbarSelectionTakeTaxi).performClick()
        val quickApp = shadowOf(activity).nextStartedActivity.data!!
        assertEquals(address, JSONObject(quickApp.getQueryParameter("params")!!).getString("keyword"))
        assertEquals("search", quickApp.getQueryParameter("name"))
    }

    /** A time chip's one entry adds an event from its begin to its end time to the calendar. */
    @Test
    fun aTimeChipsToolbarAddsTheEventToTheCalendar() {
        val (activity, root) = shownToolbar("time", "10:00-11:00", "1700000000000 - 1700003600000")

        root.findViewById<LinearLayout>(R.id.toolbarSelectionTimeAddToCalendar).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.data)
        assertEquals(1700000000000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(1700003600000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
    }

    private fun shownToolbar(type: String, text: String, extraInfo: String = ""): Pair<IxbeToMainActivity, ViewGroup> {
        val activity = Robolectric.buildActivity(IxbeToMainActivity::class.java).get()
        val chip = CustomChip(activity).apply {
            this.text = text
            chipCardInfo = ChipCardInfo(type, extraInfo)
        }
        val root = activity.layoutInflater.inflate(R.layout.chip_floating_toolbar, null) as ViewGroup
        GlobalContext.get().get<ChipToolbarViewHolderFactory> { parametersOf(activity) }
            .createViewHolder(chip, root)!!.checkAndShow()
        return activity to root
    }
}
