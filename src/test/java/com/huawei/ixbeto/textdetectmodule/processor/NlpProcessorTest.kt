package com.huawei.ixbeto.textdetectmodule.processor

import cloudserver.HiVisionCloudServer
import com.huawei.hag.abilitykit.proguard.CardTypeRegistry
import com.huawei.hag.abilitykit.proguard.SearchConfig
import d.d.k.x0.fragment.model.SelectItem
import com.huawei.ixbeto.nlpabilitymodule.NlpCloudHelper
import com.huawei.ixbeto.textdetectmodule.di.NlpCloudHelperFactory
import com.huawei.ixbeto.textdetectmodule.di.NlpDataConverterFactory
import com.huawei.ixbeto.textdetectmodule.di.NlpProcessorFactory
import com.huawei.ixbeto.textdetectmodule.di.SearchConfigFactory
import com.huawei.ixbeto.textdetectmodule.util.NlpDataConverter
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

/**
 * NLP over the selected OCR text: NlpProcessor sends the text to the NLP cloud's short analysis
 * (here the HiVision cloud stand-in on this machine) and turns its entities into the text's
 * NlpResultBean, marked for the contact card when it holds a phone number.
 */
@RunWith(RobolectricTestRunner::class)
class NlpProcessorTest {
    private lateinit var server: HiVisionCloudServer
    private var serverUp = true

    @Before
    fun setUp() {
        server = HiVisionCloudServer.start()
        // the text detect module's own definitions of the NLP chain (textDetectModule isn't built yet)
        loadKoinModules(module {
            single { NlpProcessorFactory(this, it) }
            factory { NlpCloudHelperFactory(this, it) }
            factory { NlpDataConverterFactory(this, it) }
            factory { SearchConfigFactory(this, it) }
            factory { CardTypeRegistry() }
        })
    }

    @After
    fun tearDown() {
        if (serverUp) {
            server.stop()
        }
        thread { HiAnalyticsReporterDbHelper().let { it.deleteReport(it.queryAllReport()) } }.join()
        stopKoin()
    }

    @Test
    fun theTextsEntitiesComeBackFromTheCloudAsItsNlpResult() {
        val text = "Call 138 0013 8000 or write to lilei@example.com, see https://example.org/a"
        val result = runBlocking { GlobalContext.get().get<NlpProcessor>().getNlpResult(SelectItem(text, text, null)) }

        assertEquals(listOf("EMAIL", "URL", "PHONE_NUMBER"), result.getCardTypes())
        assertTrue(result.nlpResult.contains("\"number\":\"13800138000\""))
        assertTrue(result.hasContactInfo())
    }

    @Test
    fun theLastTextsResultIsKeptAndAnotherTextAsksTheCloudAgain() {
        val processor = GlobalContext.get().get<NlpProcessor>()
        val text = "write to lilei@example.com"
        val first = runBlocking { processor.getNlpResult(SelectItem(text, text, null)) }
        server.stop()
        serverUp = false

        val again = runBlocking { processor.getNlpResult(SelectItem(text, text, null)) }
        assertEquals(listOf("EMAIL"), again.getCardTypes())
        assertEquals(first, again)
        val other = "write to info@example.org"
        assertTrue(runBlocking { processor.getNlpResult(SelectItem(other, other, null)) }.isEmpty())
    }
}
