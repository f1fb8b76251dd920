package com.huawei.scanner.basicmodule.util.basic

import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardAcquirerResult
import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/**
 * The device token that the text page's cloud card result address carries, as the started
 * application's Koin makes the result: a device with neither a usable udid nor a serial number (this
 * host's) gets the old-format token "1,1464c17ea1a1112".
 */
@RunWith(RobolectricTestRunner::class)
class DeviceTokenUtilTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun cardAddressCarriesTheDeviceToken() {
        val result = GlobalContext.get().get<CloudCardAcquirerResult> { parametersOf("s1") }

        result.setSuccess(200, CloudCardResult(0, "ok", 1, null, null, "https://cards.example/c?id=7", 200))

        assertEquals("https://cards.example/c?id=7&deviceToken=1%2C1464c17ea1a1112", result.returnMsg.substringBefore("&extInfo="))
    }
}
