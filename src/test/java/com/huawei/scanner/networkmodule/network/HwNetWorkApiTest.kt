package com.huawei.scanner.networkmodule.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/**
 * HwNetWorkApi builds the network kit's REST client on the HTTPS client of HwHttpClientUtil and
 * fetches through it from a server on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HwNetWorkApiTest {
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    @Before
    fun setUp() {
        BaseAppUtil.initialize(ApplicationProvider.getApplicationContext())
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
