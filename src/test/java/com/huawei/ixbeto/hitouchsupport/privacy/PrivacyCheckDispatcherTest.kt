package com.huawei.ixbeto.hitouchsupport.privacy

import android.content.Intent
import app.privacy.area.PrivacyIntentHandler
import com.huawei.ixbeto.hitouchsupport.setting.IxbeToStartActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyCheckDispatcherTest : KoinComponent {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun withoutConsentTheFirstRunPageOpens() {
        runBlocking { get<PrivacyIntentHandler>().resolveResult(app, Intent().putExtra("pkgName", "com.example")) }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(IxbeToStartActivity::class.java.name, next.component?.className)
        assertEquals("com.example", next.getStringExtra("pkgName"))
    }
}
