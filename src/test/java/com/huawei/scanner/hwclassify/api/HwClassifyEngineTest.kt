package com.huawei.scanner.hwclassify.api

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import cloudserver.HiVisionCloudServer
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import com.huawei.scanner.hwclassify.bean.HwClassifyResult
import com.huawei.scanner.hwclassify.bean.SearchViewBean
import java.io.File
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Cloud object recognition as the app joins it: the HwClassifyEngine single of the program's Koin, once resumed,
 * POSTs the photo to .../overseav1/service/query (the cloud stand-in, which reads the photo's text against its
 * catalogue); the answer's search card comes back as the classify result.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HwClassifyEngineTest {
    private lateinit var cloud: HiVisionCloudServer
    private val catalogue = File.createTempFile("shops", ".json")

    @Before
    fun startCloud() {
        catalogue.writeText(
            """{"providers":[{"name":"ShopA","recordType":"1"}],
            "commodities":[{"provider":"ShopA","name":"Red shoes","defaultUrl":"https://shop.example/red-shoes"}]}"""
        )
        System.setProperty("cloud.shop.catalogue", catalogue.path)
        cloud = HiVisionCloudServer.start()
    }

    @After
    fun tearDown() {
        cloud.stop()
        System.clearProperty("cloud.shop.catalogue")
        catalogue.delete()
        thread { HiAnalyticsReporterDbHelper().let { it.deleteReport(it.queryAllReport()) } }.join()
        stopKoin()
    }

    @Test
    fun thePhotoIsClassifiedByTheCloudIntoASearchCard() {
        val photo = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888)
        Canvas(photo).apply {
            drawColor(Color.WHITE)
            drawText("RED SHOES", 20f, 120f, Paint().apply { color = Color.BLACK; textSize = 64f; isAntiAlias = true })
        }
        val engine = GlobalContext.get().get<HwClassifyEngine>()
        assertEquals(1, engine.doHwClassify(photo, 0, "", null).blockingFirst().errorCode)
        engine.resume()

        val results = mutableListOf<HwClassifyResult>()
        engine.doHwClassify(photo, 0, "", null).subscribe { results.add(it) }
        val deadline = System.currentTimeMillis() + 60_000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val card = results.single().result as SearchViewBean
        assertEquals(0, results.single().errorCode)
        assertEquals("Red shoes", card.title)
        assertEquals("https://shop.example/red-shoes", card.searchUrl)
    }
}
