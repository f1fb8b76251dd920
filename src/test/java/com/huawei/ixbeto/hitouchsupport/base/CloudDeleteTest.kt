package com.huawei.ixbeto.hitouchsupport.base

import android.graphics.Bitmap
import android.os.Looper
import app.report2.VisionCloudImageReporter
import cloudserver.HiVisionCloudServer
import cloudserver.SkillDataDeleteHandler
import cloudserver.UserDataAddHandler
import com.huawei.common.photoadd.VisionCloudImageReporterRequest
import com.huawei.scanner.basicmodule.clouddelete.CloudDeleteInterface
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.scanner.networkmodule.grs.GrsProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Withdrawing consent deletes what the device sent to the HiVision cloud (the stand-in on this
 * machine): the user data kept for its uuid, and its skill dispatch data.
 */
@RunWith(RobolectricTestRunner::class)
class CloudDeleteTest {
    @Before
    fun setUp() {
        System.setProperty("ro.config.hw_optb", "156")
        forgetHosts()
    }

    @After
    fun tearDown() {
        System.clearProperty("ro.config.hw_optb")
        UserDataAddHandler.clear()
        SkillDataDeleteHandler.clear()
        forgetHosts()
        stopKoin()
    }

    private fun forgetHosts() {
        Class.forName("app.host.HostUrlProvider").getDeclaredField("cachedGrsUrl")
            .apply { isAccessible = true }.set(null, "")
        (GrsProcess::class.java.getDeclaredField("sCachedGrsMap").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun deleteRemovesTheDevicesCloudData() {
        val server = HiVisionCloudServer.start()
        try {
            PreferenceUtil.writeBoolean("ixbeto_improvement", true)
            VisionCloudImageReporter(VisionCloudImageReporterRequest())
                .postImage("scene=text", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
            waitFor { UserDataAddHandler.received().isNotEmpty() }
            assertEquals(1, UserDataAddHandler.received().size)

            val cloudDelete = GlobalContext.get().get<CloudDeleteInterface>()
            val uuid = OsInfoUtil.getUuid()
            assertTrue(cloudDelete.deleteHiVisionCloudUserData(uuid))
            assertTrue(cloudDelete.deleteSkillDispatchData(uuid, "01100000"))
            waitFor { UserDataAddHandler.received().isEmpty() && SkillDataDeleteHandler.received().isNotEmpty() }

            assertEquals(0, UserDataAddHandler.received().size)
            val order = SkillDataDeleteHandler.received().single()
            assertEquals(uuid, order.getString("uuid"))
            assertEquals("01100000", order.getString("switch"))
        } finally {
            server.stop()
        }
    }
}
