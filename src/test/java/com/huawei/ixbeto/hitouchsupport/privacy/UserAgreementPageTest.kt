package com.huawei.ixbeto.hitouchsupport.privacy

import android.os.Looper
import android.webkit.WebView
import com.huawei.ixbeto.hitouchsupport.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The user agreement screen, before consent, loads the agreement page of the route's area (HK here)
 * from the app's assets, and that page is there.
 */
@RunWith(RobolectricTestRunner::class)
class UserAgreementPageTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun agreementPageIsLoadedFromTheAssets() {
        val controller = Robolectric.buildActivity(UserAgreementActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val url = shadowOf(controller.get().findViewById<WebView>(R.id.agreement_privacy_webview_content)).lastLoadedUrl
        assertEquals("file:///android_asset/agreementhk/en/ixbeto-agreement.htm", url)
        val page = controller.get().assets.open(url.removePrefix("file:///android_asset/")).bufferedReader().readText()
        assertTrue(page, page.contains("User Agreement"))
        controller.pause().stop().destroy()
    }
}
