package com.huawei.ixbeto.fafactory

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.huawei.hag.abilitykit.KitServerRemoteAbility
import com.huawei.hag.abilitykit.proguard.FaCardView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Service cards: the card fetcher as faFactoryModule gives it asks the card kit (KitSdkManager) for
 * the cards of its intents; the device's card host app (the stand-in) serves one video card.
 */
@RunWith(RobolectricTestRunner::class)
class FaCardFetcherTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        System.clearProperty("cardhost.services")
        stopKoin()
    }

    /**
     * Runs the fetcher's calls off the main thread, as the card kit blocks while it binds, and lets
     * the main thread run meanwhile.
     */
    private fun <T> offMain(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { job.await() }
    }

    @Test
    fun theCardHostServesTheCardsOfTheAskedIntents() {
        val services = File.createTempFile("services", ".json").apply {
            writeText(
                """{"SEARCH_VIDEO": [{"appName": "Video", "bundleName": "com.example.video", "formDimension": "2*2"}],
                   "OPEN_NEWS": [{"appName": "News", "bundleName": "com.example.news"}]}"""
            )
            deleteOnExit()
        }
        System.setProperty("cardhost.services", services.path)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName("com.huawei.ohos.famanager", "com.huawei.hag.abilitykit.KitServerRemoteAbility"),
            KitServerRemoteAbility().onBind(null)
        )
        val fetcher = GlobalContext.get().get<FaCardView> { parametersOf(app) }
        fetcher.buildSearchVideoCardParams("Ne Zha").buildSearchMusicCardParams()
        assertEquals(0, offMain { fetcher.initialize("text") })

        // Music has no service on this device and news was not asked for: the video card only.
        val cards = offMain { fetcher.getFaCard() }
        val card = cards.getCardViews()!!.single()
        assertEquals("Video", cards.getAbilityLabel(card))
        assertEquals("com.example.video", cards.getBundleName(card))
    }
}
