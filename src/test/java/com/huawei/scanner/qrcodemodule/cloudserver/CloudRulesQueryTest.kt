package com.huawei.scanner.qrcodemodule.cloudserver

import cloudserver.HiVisionCloudServer
import com.huawei.scanner.qrcodemodule.cloudserver.httpconnect.CloudRulesQuery
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The cloud code rules: CloudRulesQuery POSTs /barcode/v1/rules/cache to the route service's
 * HiVision host (the cloud stand-in on this machine) and reads the rule table back a page at a
 * time, from the index it asks for.
 */
@RunWith(RobolectricTestRunner::class)
class CloudRulesQueryTest {
    @After
    fun tearDown() {
        System.clearProperty("cloud.code.rules")
        stopKoin()
    }

    @Test
    fun theRulesComeBackPageByPage() {
        val table = File.createTempFile("code-rules", ".json").apply {
            deleteOnExit()
            writeText("""{"cacheVersion":4,"cachePeriod":168,"rules":[{"matchType":1,"matchedStr":"a.example"},
                {"matchType":1,"matchedStr":"b.example"},{"matchType":2,"matchedStr":"c.example"}]}""")
        }
        System.setProperty("cloud.code.rules", table.path)
        val server = HiVisionCloudServer.start()
        try {
            val first = CloudRulesQuery().queryCacheReq(0).blockingFirst()
            assertEquals(4, first.cacheVersion)
            assertEquals(listOf("a.example", "b.example"), first.ruleList.map { it.matchedStr })
            assertEquals(2, first.nextIdx)

            val last = CloudRulesQuery().queryCacheReq(first.nextIdx).blockingFirst()
            assertEquals(listOf("c.example"), last.ruleList.map { it.matchedStr })
            assertNull(last.nextIdx)
        } finally {
            server.stop()
        }
    }
}
