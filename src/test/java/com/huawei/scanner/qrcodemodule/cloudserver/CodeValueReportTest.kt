package com.huawei.scanner.qrcodemodule.cloudserver

import cloudserver.HiVisionCloudServer
import com.huawei.scanner.qrcodemodule.cloudserver.httpconnect.QrCodeValueReport
import com.huawei.scanner.qrcodemodule.qrcode.QrCodeCloudDelete
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The code values reported to the cloud (/barcode/v2/result) and their deletion
 * (/barcode/v2/result/del) by the install's uuid, on the cloud stand-in of this machine.
 */
@RunWith(RobolectricTestRunner::class)
class CodeValueReportTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aReportedValueIsTakenAndItsDeletionSucceeds() {
        val server = HiVisionCloudServer.start()
        try {
            val report = QrCodeValueReport().reportResultReq("https://example.com/code").blockingFirst()
            assertEquals("0", report.resultCode)

            val retries = ConcurrentHashMap(mapOf("install-1" to false))
            QrCodeCloudDelete().retry(retries)
            repeat(100) { if (retries["install-1"] != true) Thread.sleep(50) }
            assertEquals(true, retries["install-1"])
        } finally {
            server.stop()
        }
    }
}
