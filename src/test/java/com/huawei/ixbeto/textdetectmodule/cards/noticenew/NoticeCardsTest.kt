package com.huawei.ixbeto.textdetectmodule.cards.noticenew

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cloudserver.HiVisionCloudServer
import com.huawei.hag.abilitykit.proguard.NativeCardCache
import com.huawei.hag.abilitykit.proguard.ServiceCardSource
import com.huawei.hag.abilitykit.proguard.UpdateCardData
import com.huawei.ixbeto.sheetuikit.updatenotice.NoticeNewCardBaseViewHolder
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.di.NativeCardCacheFactory
import com.huawei.ixbeto.textdetectmodule.di.ServiceCardSourceFactory
import com.huawei.ixbeto.textdetectmodule.di.TextDetectNewCardAnalyzerFactory
import java.io.File
import kotlinx.coroutines.runBlocking
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The text result's notice cards: the update card comes from the result page of the HAG marketing
 * service (the stand-in on this machine), the notice card source gives the privacy protect card and
 * that update card, each shown by the rules of its holder.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeCardsTest {
    private val pages = File.createTempFile("hag-pages", ".json")
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // the Chinese zone, where the notice cards show
        System.setProperty("ro.config.hw_optb", "156")
        // the bindings of the text result's module (TextDetectModule) that the notice cards use
        loadKoinModules(module {
            factory<NativeCardCache>(definition = NativeCardCacheFactory)
            factory<ServiceCardSource>(definition = ServiceCardSourceFactory)
            factory<TextDetectNewCardAnalyzer>(definition = TextDetectNewCardAnalyzerFactory)
        })
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // a device that has shown no update card yet (the app's storage outlives a test in the sandbox)
        PreferenceUtil.writeString("is_update_card_base_info", "")
    }

    @After
    fun tearDown() {
        System.clearProperty("ro.config.hw_optb")
        System.clearProperty("cloud.hag.pages")
        pages.delete()
    }

    private fun resultPage(vararg contents: String): UpdateCardData {
        pages.writeText("""[{"pageId":"r1","pageType":"RESULT","columns":[{"columnId":"c1","contents":[""" +
            contents.joinToString(",") + "]}]}]")
        System.setProperty("cloud.hag.pages", pages.path)
        val server = HiVisionCloudServer.start()
        return try {
            runBlocking { GlobalContext.get().get<TextDetectNewCardAnalyzer>().requestUpdatedCardData() }
        } finally {
            server.stop()
        }
    }

    private fun updateContent(title: String) = """{"title":"$title","functionInfo":{"name":"Documents",""" +
        """"desc":"Scan paper into text"},"serviceLink":{"deepLink":{"url":"hivision://documents"}}}"""

    private fun openPage(data: UpdateCardData): List<NoticeNewCardBaseViewHolder> =
        GlobalContext.get().get<ServiceCardSource> { parametersOf(activity, data) }.getCardHolders()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theResultPageGivesThePrivacyCardOnceAndItsUpdateCard() {
        val data = resultPage("""{"title":"Banner","bannerName":"sale"}""", updateContent("Scan documents"))

        val (privacy, update) = openPage(data)
        val privacyCard = privacy.buildCardView()!!
        assertEquals("mosaic", privacy.getCardType())
        assertEquals(listOf(activity.getString(R.string.notice_card_label),
            activity.getString(R.string.notice_new_text_content_text_detection_privacy_protect),
            activity.getString(R.string.notice_new_jump_to_experience_text),
            activity.getString(R.string.notice_new_known_text)), texts(privacyCard))
        val updateCard = update.buildCardView()!!
        assertEquals("text", update.getCardType())
        assertEquals(listOf("Scan documents", "Scan paper into text",
            activity.getString(R.string.notice_new_jump_to_experience_text),
            activity.getString(R.string.notice_new_known_text)), texts(updateCard))
        // the privacy card shows on the first entry only
        assertNull(openPage(data)[0].buildCardView())
    }

    @Test
    fun anUpdateCardShowsThreeTimesUntilKnownAndAgainWhenANewOneComes() {
        val first = resultPage(updateContent("Scan documents"))
        repeat(3) { assertNotNull(openPage(first)[1].buildCardView()) }
        assertNull(openPage(first)[1].buildCardView())

        val second = resultPage(updateContent("Count objects"))
        val card = openPage(second)[1].buildCardView()!!
        val known = card.findViewById<ViewGroup>(com.huawei.ixbeto.sheetuikit.R.id.notice_new_button_container)
            .getChildAt(1)
        known.performClick()
        assertEquals(View.GONE, card.visibility)
        assertNull(openPage(second)[1].buildCardView())

        // a response without update cards changes nothing that was stored
        val none = resultPage()
        assertFalse(none.isDataValid())
        assertNull(openPage(none)[1].buildCardView())
        assertNull(openPage(second)[1].buildCardView())
    }
}
