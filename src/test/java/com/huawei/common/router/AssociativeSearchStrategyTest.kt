package com.huawei.common.router

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.browser.customtabs.CustomTabsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The selected text is searched on the web: the search address of third_party_server.json with the
 * text encoded into it, opened in a browser's custom tab when one offers the service, else in the
 * plain browser.
 */
@RunWith(RobolectricTestRunner::class)
class AssociativeSearchStrategyTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theSelectedTextIsSearchedInTheBrowser() {
        val app = Robolectric.buildActivity(Activity::class.java).setup().get()

        AssociativeSearchStrategy().search(app, "red shoes & hats")
        val plain = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, plain.action)
        assertNull(plain.`package`)
        assertTrue(plain.dataString, plain.dataString!!.startsWith("http://localhost:8080/search?q=red+shoes+%26+hats&uid="))

        val browser = ComponentName("com.android.browser", "com.android.browser.CustomTabs")
        shadowOf(app.packageManager).addServiceIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForService(
            browser, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        )
        AssociativeSearchStrategy().search(app, "red shoes & hats")
        val tab = shadowOf(app).nextStartedActivity
        assertEquals("com.android.browser", tab.`package`)
        assertEquals(plain.dataString, tab.dataString)
        app.finish()
    }
}
