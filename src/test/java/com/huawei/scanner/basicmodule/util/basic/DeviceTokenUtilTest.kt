package com.huawei.scanner.basicmodule.util.basic

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest

/**
 * The signed device token the cloud requests carry: "2,<SHA-256 of the stored uuid>_<user id>",
 * the same on every call since the uuid is kept.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceTokenUtilTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun tokenSignsTheKeptUuidForTheUser() {
        val token = DeviceTokenUtil.getDeviceTokenWithUuid()

        val digest = MessageDigest.getInstance("SHA-256").digest(OsInfoUtil.getUuid().toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals("2,${digest}_0", token)
        assertEquals(token, DeviceTokenUtil.getDeviceTokenWithUuid())
    }
}
