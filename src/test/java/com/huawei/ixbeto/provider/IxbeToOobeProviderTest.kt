package com.huawei.ixbeto.provider

import android.net.Uri
import android.os.Bundle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IxbeToOobeProviderTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver
    private val uri = Uri.parse("content://com.huawei.ixbeto.IxbeToOobeProvider")

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun setSwitch(on: Boolean) {
        val extras = Bundle().apply { putBoolean("key_ixbeto_oobe_switch", on) }
        val result = resolver.call(uri, "updatePrivacyAgreementState", null, extras)!!
        assertEquals(true, result.getBoolean("updateAgreementStateResult"))
    }

    private fun privacyStatus(): Int =
        resolver.call(uri, "getPrivacyStatus", null, null)!!.getInt("oobeServiceEnhanceSwitchPrivacyStatus")

    @Test
    fun oobeSwitchAgreesForTheLocalAreaAndWithdraws() {
        val area = resolver.call(uri, "getCurrentArea", null, null)!!.getString("currentAreaResult")
        assertEquals("HK", area)
        setSwitch(true)
        assertEquals(1, privacyStatus())
        setSwitch(false)
        assertEquals(0, privacyStatus())
    }
}
