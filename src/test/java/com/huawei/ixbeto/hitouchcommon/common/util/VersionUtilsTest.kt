package com.huawei.ixbeto.hitouchcommon.common.util

import android.content.pm.PackageInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The voice assistant's version, as the privacy statement checks it for its smart-assistant item
 * (at least 9.1.16.100): a three-part newer revise and a newer minor with a lower revise both meet it.
 */
@RunWith(RobolectricTestRunner::class)
class VersionUtilsTest {
    @Test
    fun newerAssistantVersionsMeetTheSmartAssistantVersion() {
        val app = RuntimeEnvironment.getApplication()
        for (version in listOf("9.1.17", "9.2.0.100")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = "com.huawei.vassistant"
                versionName = version
            })
            assertTrue(version, VersionUtils.isAppVersionSupport(app, VersionUtils.versionSmartAssistant, "com.huawei.vassistant"))
        }
    }
}
