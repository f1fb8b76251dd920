package com.huawei.hiaction.provider

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HiActionManagerProviderTest {
    @Test
    fun isTouchEffectiveIsFalseOnlyForThePackagesOfTheAssetBlackList() {
        val resolver = ApplicationProvider.getApplicationContext<android.content.Context>().contentResolver
        val uri = Uri.parse("content://com.huawei.hiaction.HiActionManagerProvider")
        val listed = resolver.call(uri, "isTouchEffective", """{"packageName":"com.android.systemui"}""", null)!!
        assertFalse(listed.getBoolean("isTouchEffective"))
        val other = resolver.call(uri, "isTouchEffective", """{"packageName":"com.example.reader"}""", null)!!
        assertTrue(other.getBoolean("isTouchEffective"))
    }
}
