package app.report2

import android.graphics.Bitmap
import android.os.Looper
import cloudserver.HiVisionCloudServer
import cloudserver.UserDataAddHandler
import com.huawei.common.photoadd.VisionCloudImageReporterRequest
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.networkmodule.grs.GrsProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A picture report goes to the HiVision user data store (the stand-in on this machine, its host from
 * GRS) only once the user has turned the improvement plan on.
 */
@RunWith(RobolectricTestRunner::class)
class VisionCloudImageReporterTest {
    @Before
    fun setUp() {
        System.setProperty("ro.config.hw_optb", "156")
        forgetHosts()
    }

    @After
    fun tearDown() {
        System.clearProperty("ro.config.hw_optb")
        UserDataAddHandler.clear()
        forgetHosts()
        stopKoin()
    }

    /** The routes found are kept per process; each server of a test has its own port. */
    private fun forgetHosts() {
        Class.forName("app.host.HostUrlProvider").getDeclaredField("cachedGrsUrl")
            .apply { isAccessible = true }.set(null, "")
        (GrsProcess::class.java.getDeclaredField("sCachedGrsMap").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun pictureIsReportedOnlyAfterTheImprovementConsent() {
        val server = HiVisionCloudServer.start()
        try {
            val reporter = VisionCloudImageReporter(VisionCloudImageReporterRequest())
            val picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)

            PreferenceUtil.writeBoolean("ixbeto_improvement", false)
            reporter.postImage("scene=qrcode", picture)
            PreferenceUtil.writeBoolean("ixbeto_improvement", true)
            reporter.postImage("scene=text", picture)

            val deadline = System.currentTimeMillis() + 10_000
            while (UserDataAddHandler.received().isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val reports = UserDataAddHandler.received()
            assertEquals(1, reports.size)
            assertEquals("userDataAdd", reports[0].getString("category"))
            assertEquals("scene=text", reports[0].getString("serviceDataStr"))
        } finally {
            server.stop()
        }
    }
}
