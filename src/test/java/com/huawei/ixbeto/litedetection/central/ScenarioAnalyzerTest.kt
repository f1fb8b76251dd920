package com.huawei.ixbeto.litedetection.central

import android.content.Context
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import cloudserver.HiVisionCloudServer
import com.huawei.hag.abilitykit.proguard.DefaultScenario
import com.huawei.hag.abilitykit.proguard.FeatureConfigWriter
import com.huawei.hag.abilitykit.proguard.NoScenario
import com.huawei.hag.abilitykit.proguard.RecommendedProductsScenario
import com.huawei.hag.abilitykit.proguard.TextExtractionScenario
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The screenshot's scenario comes from the feature lists that the cloud hands the app (the
 * cloud stand-in), through the app's own feature config writer and reader.
 */
@RunWith(RobolectricTestRunner::class)
class ScenarioAnalyzerTest {
    private lateinit var cloud: HiVisionCloudServer
    private val features = File.createTempFile("features", ".json")

    @Before
    fun startCloud() {
        features.writeText(
            """[{"name":"textExtractionFromScreenshot","available":"true","availablePkgList":["com.example.notes"]},""" +
                """{"name":"recommendedProductsFromScreenshot","available":"true","availablePkgList":["com.taobao.taobao","com.example.shop"]}]"""
        )
        System.setProperty("cloud.features", features.path)
        cloud = HiVisionCloudServer.start()
    }

    @After
    fun tearDown() {
        cloud.stop()
        System.clearProperty("cloud.features")
        features.delete()
        PreferenceUtil.removeKey(SWITCH)
        thread { HiAnalyticsReporterDbHelper().let { it.deleteReport(it.queryAllReport()) } }.join()
        stopKoin()
    }

    @Test
    fun theScreenshotGoesToTheScenarioOfItsAppUntilTheSwitchIsOff() {
        val analyzer = ScenarioAnalyzer(ApplicationProvider.getApplicationContext<Context>())
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<FeatureConfigWriter>().updateFeatureConfig()
            assertTrue(analyzer.getScenario("{com.example.notes/com.example.notes.Main}", bitmap) is TextExtractionScenario)
            assertTrue(analyzer.getScenario("{com.taobao.taobao/com.taobao.Main}", bitmap) is RecommendedProductsScenario)
            // a shop on the cloud's list but not on the shopping white list
            assertTrue(analyzer.getScenario("{com.example.shop/.Main}", bitmap) is DefaultScenario)
            assertTrue(analyzer.getScenario("{com.example.other/.Main}", bitmap) is DefaultScenario)

            PreferenceUtil.writeBoolean(SWITCH, false)
            assertTrue(analyzer.getScenario("{com.example.notes/com.example.notes.Main}", bitmap) is NoScenario)
        }
    }

    private companion object {
        const val SWITCH = "is_ixbeto_screenshot_recommend_open"
    }
}
