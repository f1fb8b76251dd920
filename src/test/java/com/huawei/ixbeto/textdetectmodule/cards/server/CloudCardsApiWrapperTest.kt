package com.huawei.ixbeto.textdetectmodule.cards.server

import cloudserver.HiVisionCloudServer
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cloud card request, as CloudCardsAcquirer joins its checker and the wrapper: the checked body
 * goes with the device's details through the network kit to https://<HiVision host>/hivision/api/nlpSearch
 * (the host from the route service, here the HiVision cloud stand-in on this machine).
 */
@RunWith(RobolectricTestRunner::class)
class CloudCardsApiWrapperTest {
    private lateinit var server: HiVisionCloudServer

    @Before
    fun setUp() {
        server = HiVisionCloudServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
        // the network kit's operation reports of these calls stay in the app's report store, which outlives the test
        thread { HiAnalyticsReporterDbHelper().let { it.deleteReport(it.queryAllReport()) } }.join()
    }

    @Test
    fun checkedBodyReachesTheCloudWhichFindsTheTextsEntitiesAndRefusalsGiveNull() = runBlocking {
        val text = "Call 138 0013 8000 or write to lilei@example.com, see https://example.org/a"
        val body = """{"nlpInfo":{"ENTITY":{"PHONE_NUMBER":[{"number":"138 0013 8000"}],"FULLTEXT":[{"text":"$text","gps":0}]}},"appPackage":"com.android.mms"}"""
        val checker = CloudCardsBodyChecker()
        assertEquals(body, checker.getCheckedBody(body))

        val wrapper = CloudCardsApiWrapper()
        val result = wrapper.createCloudCardsAcquirerCall(checker.getWrappedBody(body))!!
        assertEquals(200, wrapper.responseCode)
        assertEquals(
            listOf("EMAIL" to 1, "URL" to 1, "PHONE_NUMBER" to 1),
            result.nlpresult!!.map { it.type to it.count }
        )

        // A body without entities is refused before any call; a call the cloud refuses gives null.
        assertEquals("nlp info or nlp entity is null", checker.getCheckedBody("""{"nlpInfo":{"ENTITY":{}}}"""))
        assertNull(wrapper.createCloudCardsAcquirerCall("not json"))
        assertEquals(400, wrapper.responseCode)
    }
}
