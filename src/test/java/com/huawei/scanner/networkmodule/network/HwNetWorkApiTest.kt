package com.huawei.scanner.networkmodule.network

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/**
 * HwNetWorkApi builds the network kit's REST client on the HTTPS client of HwHttpClientUtil and
 * fetches through it from a server on this machine, on the started application.
 */
@RunWith(RobolectricTestRunner::class)
class HwNetWorkApiTest {
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    @Before
    fun setUp() {
        server.createContext("/privacy/terms.txt") { exchange ->
            val body = "terms v2".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin()
    }

    @Test
    fun downloadApiFetchesFromTheGivenHost() {
        val baseUrl = "http://localhost:${server.address.port}/"
        val api = HwNetWorkApi.createApi(HwDownloadApi::class.java, baseUrl)

        assertNotNull(api)
        val response = api!!.download(baseUrl + "privacy/terms.txt").execute()
        assertEquals(200, response.code)
        assertEquals("terms v2", response.body)
    }
}
