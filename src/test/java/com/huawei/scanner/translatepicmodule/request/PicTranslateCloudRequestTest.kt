package com.huawei.scanner.translatepicmodule.request

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import cloudserver.HiVisionCloudServer
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Photo translation as the app joins it: PictureTranslateRequestHandler from Koin builds the request (the languages,
 * the picture as "photo") and PicTranslateCloudRequest POSTs it, through the PKI request wrapper and the network kit,
 * to the vision server (the cloud stand-in on this machine, its host from GRS), which reads the picture's text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PicTranslateCloudRequestTest {
    private lateinit var cloud: HiVisionCloudServer

    @Before
    fun startCloud() {
        cloud = HiVisionCloudServer.start()
    }

    @After
    fun tearDown() {
        cloud.stop()
        // the reports these calls queued stay in the app's report store, which outlives the test
        thread { HiAnalyticsReporterDbHelper().let { it.deleteReport(it.queryAllReport()) } }.join()
        stopKoin()
    }

    @Test
    fun photoTranslationPostsThePictureToTheVisionServer() {
        val bitmap = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawText("HELLO WORLD", 20f, 100f, Paint().apply { color = Color.BLACK; textSize = 64f; isAntiAlias = true })
        }
        val handler = GlobalContext.get().get<PictureTranslateRequestHandler>()

        val result = runBlocking { handler.getPicTranslateResultFromCloud(ImageTranslateParam(bitmap, "en", "zh")) }

        assertTrue(result!!.isSuccess())
        val text = result.abilityResult!!.resRegions!![0].tranContent!!
        assertTrue(text, text.contains("HELLO"))
    }
}
