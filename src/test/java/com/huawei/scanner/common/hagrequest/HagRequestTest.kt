package com.huawei.scanner.common.hagrequest

import cloudserver.HiVisionCloudServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The HAG marketing query: HagRequest POSTs the page type to /user-ability-gallery/v1/pages/query
 * on the host the route service gives for HAG (the cloud stand-in on this machine) and reads the
 * pages of that type back.
 */
@RunWith(RobolectricTestRunner::class)
class HagRequestTest {
    @After
    fun tearDown() {
        System.clearProperty("cloud.hag.pages")
        stopKoin()
    }

    @Test
    fun queryGivesThePagesOfTheAskedType() {
        val table = File.createTempFile("hag-pages", ".json").apply {
            deleteOnExit()
            writeText("""[{"pageId":"r1","pageType":"RESULT","pageName":"result banner"},
                {"pageId":"l1","pageType":"LAUNCH_SCREEN","pageName":"launch"}]""")
        }
        System.setProperty("cloud.hag.pages", table.path)
        val server = HiVisionCloudServer.start()
        try {
            val pages = runBlocking { HagRequest().requestForHagResult("RESULT") }.pages!!

            assertEquals(listOf("r1"), pages.map { it.pageId })
            assertEquals("result banner", pages[0].pageName)
        } finally {
            server.stop()
        }
    }
}
