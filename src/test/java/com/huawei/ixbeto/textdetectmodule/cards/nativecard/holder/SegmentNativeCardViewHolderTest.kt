package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import app.segment.button.SegmentButtonReporter
import com.huawei.base.ui.widget.segmentcardview.SegmentCardView
import com.huawei.hag.abilitykit.proguard.HeadActionSource
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The segment card of the text page: bound to the page's words, it shows them as chips, and its
 * footer's Copy copies them (all of them while none is selected). The holder's own definitions
 * stand here for the lines of textDetectModule, which the program does not load yet.
 */
@RunWith(RobolectricTestRunner::class)
class SegmentNativeCardViewHolderTest {
    @Test
    fun cardShowsTheWordsAndCopiesThem() {
        loadKoinModules(module {
            factory { SegmentButtonReporter() }
            factory { NativeCardReporter() }
            factory { HeadActionSource() }
        })
        // The text page's activity, the main screen, has the app's Material theme.
        val activity = Robolectric.buildActivity(Activity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val holder = SegmentNativeCardViewHolder(activity)
        holder.bindData(SegmentNativeCardData().apply {
            words = listOf("Call", " ", "13800138000", " ", "now")
            lines = null
        })
        val card = holder.getView()!!.findViewById<SegmentCardView>(R.id.native_segment_card)
        val deadline = System.currentTimeMillis() + 20_000
        while (card.getAllWordsCount() < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("Call", "13800138000", "now"), card.getAllWordsText())

        val bar = card.findViewById<ViewGroup>(R.id.extra_function_bar)
        assertEquals(5, bar.childCount)
        // The footer's order is the holder's: select all, search, copy, translate, share.
        bar.getChildAt(2).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Call 13800138000 now", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
