package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import app.chip.factory.ChipBinder
import app.segment.button.SegmentButtonReporter
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.base.ui.widget.segmentcardview.SegmentCardView
import com.huawei.hag.abilitykit.proguard.HeadActionSource
import com.huawei.hag.abilitykit.proguard.NlpResultBean
import com.huawei.hag.abilitykit.proguard.ServiceCardPresenterSource
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.ixbeto.textdetectmodule.di.ChipSpecialTypesHandlerImplFactory
import com.huawei.ixbeto.textdetectmodule.di.HeadActionSourceFactory
import com.huawei.ixbeto.textdetectmodule.di.SpecialChipCallbackImplFactory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The segment card of the text page: bound to the page's words, it shows them as chips, and its
 * footer's Copy copies them (all of them while none is selected). The definitions below are the
 * lines of textDetectModule that the card resolves, which the program does not load yet.
 */
@RunWith(RobolectricTestRunner::class)
class SegmentNativeCardViewHolderTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        loadKoinModules(module {
            factory<NativeCardReporter> { NativeCardReporter() }
            factory<HeadActionSource>(definition = HeadActionSourceFactory)
            factory<SegmentButtonReporter> { SegmentButtonReporter() }
            factory<ServiceCardPresenterSource>(definition = ChipSpecialTypesHandlerImplFactory)
            factory<ChipBinder>(definition = SpecialChipCallbackImplFactory)
        })
        // The text page's activity, the main screen, has the app's Material theme.
        activity = Robolectric.buildActivity(Activity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
    }

    private fun bind(holder: SegmentNativeCardViewHolder, data: SegmentNativeCardData, chips: Int): SegmentCardView {
        holder.bindData(data)
        val card = holder.getView()!!.findViewById<SegmentCardView>(R.id.native_segment_card)
        val deadline = System.currentTimeMillis() + 20_000
        while (card.getAllWordsCount() < chips && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return card
    }

    @Test
    fun cardShowsTheWordsAndCopiesThem() {
        val holder = SegmentNativeCardViewHolder(activity)
        val card = bind(holder, SegmentNativeCardData().apply {
            words = listOf("Call", " ", "13800138000", " ", "now")
            lines = null
        }, 3)
        assertEquals(listOf("Call", "13800138000", "now"), card.getAllWordsText())

        val bar = card.findViewById<ViewGroup>(R.id.extra_function_bar)
        assertEquals(5, bar.childCount)
        // The footer's order is the holder's: select all, search, copy, translate, share.
        bar.getChildAt(2).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Call 13800138000 now", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** Bound again to a text without words, the card shows none of the earlier text's chips. */
    @Test
    fun aCardBoundAgainWithoutWordsKeepsNoneOfTheEarlierChips() {
        val holder = SegmentNativeCardViewHolder(activity)
        bind(holder, SegmentNativeCardData().apply {
            words = listOf("Call", " ", "now")
            lines = null
        }, 2)
        val card = bind(holder, SegmentNativeCardData().apply {
            words = emptyList()
            lines = null
        }, 0)
        repeat(25) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(0, card.getAllWordsCount())
    }

    @Test
    fun anEntityOfTheTextStaysOneChipOfItsType() {
        val holder = SegmentNativeCardViewHolder(activity)
        holder.setChipSpecialTypesHandler(
            NlpResultBean("""{"ENTITY":{"PHONE_NUMBER":[{"oriText":"138 0013 8000","number":"13800138000"}]}}""")
        )
        val card = bind(holder, SegmentNativeCardData().apply {
            words = listOf("Call", " ", "138", " ", "0013", " ", "8000", " ", "now")
            lines = null
            needSpecialChipRules = true
        }, 3)
        assertEquals(listOf("Call", "138 0013 8000", "now"), card.getAllWordsText())
        val chips = card.findViewById<ViewGroup>(R.id.chip_container)
        val phone = (0 until chips.childCount).map { chips.getChildAt(it) as CustomChip }.single { it.text.toString() == "138 0013 8000" }
        assertEquals("phoneNum", phone.chipCardInfo.cardType)
    }
}
