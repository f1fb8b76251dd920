package com.huawei.scanner.shoppingmodule.manager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import cloudserver.HiVisionCloudServer
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The shopping search as the app joins it: ShoppingFetcher from Koin crops the picture to the
 * rect and POSTs it to .../overseav1/service/query (the cloud stand-in, which reads the crop's text
 * against its shop catalogue); the shops and commodities found come back in the bean.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShoppingFetcherTest {
    private lateinit var cloud: HiVisionCloudServer
    private val catalogue = File.createTempFile("shops", ".json")

    @Before
    fun startCloud() {
        catalogue.writeText(
            """{"providers":[{"name":"ShopA","recordType":"1"},{"name":"ShopB","recordType":"1"}],
            "commodities":[{"provider":"ShopA","name":"Red shoes","minPrice":"30"},
            {"provider":"ShopB","name":"Blue hat","minPrice":"12"}]}"""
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
    fun theCropIsSearchedAndItsShopsComeBack() {
        val screen = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)
        Canvas(screen).apply {
            drawColor(Color.WHITE)
            val paint = Paint().apply { color = Color.BLACK; textSize = 64f; isAntiAlias = true }
            drawText("RED SHOES", 20f, 100f, paint)
            drawText("BLUE HAT", 20f, 330f, paint)
        }
        val fetcher = GlobalContext.get().get<ShoppingFetcher> { parametersOf(screen, Rect(0, 0, 800, 200)) }

        val bean = runBlocking { fetcher.requestShopResult(true) }!!

        assertEquals(listOf("ShopA"), bean.result.providersInfo.map { it.name })
        assertEquals(listOf("Red shoes"), bean.result.shoppingInfo.map { it.name })
        assertEquals(Rect(0, 0, 800, 200), bean.result.rect)
    }
}
