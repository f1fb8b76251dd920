package com.huawei.scanner.shoppingapppreferencemodule.featureconfig

import cloudserver.HiVisionCloudServer
import com.huawei.hag.abilitykit.proguard.FeatureConfigReader
import com.huawei.hag.abilitykit.proguard.FeatureConfigWriter
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterDbHelper
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The cloud feature flags as the app joins them: the writer from Koin POSTs the device to
 * /hivision/api/ability/query (the cloud stand-in), stores the answer in Room's feature_room_db,
 * and the reader gives a feature's packages and rules back from there.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureConfigWriterTest {
    private lateinit var cloud: HiVisionCloudServer
    private val features = File.createTempFile("features", ".json")

    @Before
    fun startCloud() {
        features.writeText("""[{"name":"expressRules","available":"true","availablePkgList":["com.example.shop"],"availableRuleList":["parcel"]}]""")
        System.setProperty("cloud.features", features.path)
        cloud = HiVisionCloudServer.start()
    }

    @After
    fun tearDown() {
        cloud.stop()
        System.clearProperty("cloud.features")
        features.delete()
        thread { HiAnalyticsReporterDbHelper().let { it.deleteReport(it.queryAllReport()) } }.join()
        stopKoin()
    }

    @Test
    fun updatedFlagsAreReadBackFromTheDatabase() {
        val koin = GlobalContext.get()

        // off the main thread, as Room wants and the app updates
        val (packages, rules) = runBlocking(Dispatchers.IO) {
            koin.get<FeatureConfigWriter>().updateFeatureConfig()
            val reader = koin.get<FeatureConfigReader>()
            reader.getFeatureSupportPackageList("expressRules") to reader.getFeatureRuleList("expressRules")
        }

        assertEquals(listOf("com.example.shop"), packages)
        assertEquals(listOf("parcel"), rules)
    }
}
