package com.huawei.scanner.translatepicmodule.request

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Photo translation as the app joins it: PicTranslateCloudRequest from Koin POSTs the picture, through the PKI
 * request wrapper and the network kit, to the vision server (an HTTPS server on this machine, its host from GRS).
 */
@RunWith(RobolectricTestRunner::class)
class PicTranslateCloudRequestTest {
    companion object {
        private lateinit var server: HttpsServer
        private var requestPath = ""
        private var requestBody = ""
        private var keyStorePath = ""

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val store = File.createTempFile("vision", ".p12").apply { delete(); deleteOnExit() }
            ProcessBuilder(
                File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.path, "-storepass", "secret"
            ).inheritIO().start().waitFor()
            keyStorePath = store.path
            server = HttpsServer.create(InetSocketAddress("localhost", 0), 0)
            server.createContext("/") { exchange ->
                requestPath = exchange.requestURI.path
                requestBody = exchange.requestBody.readBytes().decodeToString()
                val reply = """{"code":"0000000000","desc":"ok","abilityResult":{"resRegions":[{"tranContent":"hello"}]}}"""
                exchange.sendResponseHeaders(200, reply.length.toLong())
                exchange.responseBody.use { it.write(reply.toByteArray()) }
            }
            System.setProperty("javax.net.ssl.trustStore", store.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "secret")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("grs.url", "localhost:${server.address.port}")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType", "grs.url")
                .forEach { System.clearProperty(it) }
            server.stop(0)
        }
    }

    /** TLS is set up here, inside the test's sandbox, so the server takes the same security provider as the app. */
    @Before
    fun startTls() {
        val keyStore = KeyStore.getInstance("PKCS12").apply { File(keyStorePath).inputStream().use { load(it, "secret".toCharArray()) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, "secret".toCharArray()) }
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
        server.start()
    }

    @After
    fun tearDown() {
        // the reports these calls queued stay in the app's report store, which outlives the test
        thread { HiAnalyticsReporterDbHelper().let { it.deleteReport(it.queryAllReport()) } }.join()
        stopKoin()
    }

    @Test
    fun photoTranslationPostsThePictureToTheVisionServer() {
        val request = GlobalContext.get().get<PicTranslateCloudRequest>()

        val result = runBlocking { request.syncRequestPicTranslateResult(mapOf("image" to "aGVsbG8", "to" to "zh")) }

        assertEquals("/hivision/api/ability/photo/translation", requestPath)
        assertTrue(requestBody.contains("\"image\":\"aGVsbG8\""))
        assertTrue(result!!.isSuccess())
        assertEquals("hello", result.abilityResult!!.resRegions!![0].tranContent)
    }
}
