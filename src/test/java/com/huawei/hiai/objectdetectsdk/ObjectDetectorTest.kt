package com.huawei.hiai.objectdetectsdk

import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.huawei.hiai.vision.common.VisionImage
import com.huawei.hiai.vision.visionkit.image.detector.Label
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ObjectDetectorTest {
    private lateinit var server: HttpServer
    private var requestPath = ""
    private var requestBody = ""

    @Before
    fun startCloud() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            requestPath = exchange.requestURI.path
            requestBody = exchange.requestBody.readBytes().decodeToString()
            val requestId = org.json.JSONObject(requestBody).getString("requestId")
            val reply = """{"requestId":"$requestId","statusCode":"0000000000","description":"ok","label":"[{\"category\":3,\"categoryProbability\":0.9,""" +
                """\"labelContent\":[{\"labelId\":42,\"probability\":0.8}]}]"}"""
            exchange.sendResponseHeaders(200, reply.length.toLong())
            exchange.responseBody.use { it.write(reply.toByteArray()) }
        }
        server.start()
        System.setProperty("grs.aiengineLabeldetect.ROOT", "http://localhost:${server.address.port}")
    }

    @After
    fun stopCloud() {
        System.clearProperty("grs.aiengineLabeldetect.ROOT")
        server.stop(0)
    }

    @Test
    fun labelDetectCloudPostsThePictureAndReadsTheLabel() {
        val label = Label()
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)

        val code = ObjectDetector(ApplicationProvider.getApplicationContext())
            .labelDetectCloud(VisionImage.fromBitmap(bitmap), label)

        assertEquals(0, code)
        assertEquals("/hiai/api/cv/v1/labeldetect", requestPath)
        assertTrue(requestBody.contains("\"procMode\":\"onlyLabelDetect\"") && requestBody.contains("\"image\":\""))
        assertEquals(3, label.category)
        assertEquals(42, label.labelContent[0].labelId)
    }
}
