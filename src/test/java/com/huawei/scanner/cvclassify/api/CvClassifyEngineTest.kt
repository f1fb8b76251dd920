package com.huawei.scanner.cvclassify.api

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import com.sun.net.httpserver.HttpServer
import io.reactivex.rxjava3.core.Flowable
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CvClassifyEngineTest {
    private lateinit var server: HttpServer
    private var requestPath = ""

    @Before
    fun startCloud() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            requestPath = exchange.requestURI.path
            val requestId = org.json.JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("requestId")
            val reply = """{"requestId":"$requestId","statusCode":"0000000000","description":"ok","label":"[{\"category\":7,\"categoryProbability\":0.9,""" +
                """\"objectRects\":[{\"left\":10,\"top\":20,\"right\":30,\"bottom\":40}],""" +
                """\"labelContent\":[{\"labelId\":42,\"probability\":0.8}]}]"}"""
            exchange.sendResponseHeaders(200, reply.length.toLong())
            exchange.responseBody.use { it.write(reply.toByteArray()) }
        }
        server.start()
        System.setProperty("grs.aiengineLabeldetect.ROOT", "http://localhost:${server.address.port}")
    }

    @After
    fun stop() {
        // the reports these calls queued stay in the app's report store, which outlives the test
        thread { HiAnalyticsReporterDbHelper().let { it.deleteReport(it.queryAllReport()) } }.join()
        System.clearProperty("grs.aiengineLabeldetect.ROOT")
        server.stop(0)
        stopKoin()
    }

    @Test
    fun classifyCvSendsThePictureToTheCloudLabelDetector() {
        val engine = GlobalContext.get().get<CvClassifyEngine>()
        engine.init(DefaultCvClassifyImplFactory(), RuntimeEnvironment.getApplication())

        val result = engine.doClassifyCv(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
            .timeout(10, TimeUnit.SECONDS).blockingFirst()

        assertEquals("/hiai/api/cv/v1/labeldetect", requestPath)
        assertFalse(result.isFailed)
        assertEquals(7, result.mainCategory)

        // A picture over the detector's size limit is sent shrunk and its rects are scaled back;
        // the next small picture's rects come back as the cloud gives them.
        engine.doClassifyCv(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)).timeout(10, TimeUnit.SECONDS).blockingFirst()
        val small = engine.doClassifyCv(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(Rect(10, 20, 30, 40), small.rect.single())
    }

    @Test
    fun aFailedInitIsReleasedAndNotUsed() {
        val engine = GlobalContext.get().get<CvClassifyEngine>()
        var released = false
        val broken = object : CvClassifyInterface {
            override fun init(context: Context) { throw IllegalStateException("no service") }
            override fun classifyCv(bitmap: Bitmap): Flowable<CvClassifyResult> = Flowable.error(AssertionError())
            override fun classifyTextOcr(bitmap: Bitmap): Flowable<OcrTextResult> = Flowable.empty()
            override fun isOcrTrackingSupport() = false
            override fun isMultiObjectSupport() = false
            override fun release() { released = true }
        }
        val app = RuntimeEnvironment.getApplication()
        assertThrows(IllegalStateException::class.java) {
            engine.init(object : CvClassifyImplFactory() { override fun createClassifyImpl() = broken }, app)
        }
        assertTrue(released)
        engine.doClassifyCv(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)).blockingFirst()
    }
}
