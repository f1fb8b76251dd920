package com.huawei.scanner.hwclassify.activity

import android.webkit.WebView
import com.huawei.scanner.hwclassify.R
import com.huawei.scanner.hwclassify.common.BrowserUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A card's page as the app opens it: BrowserUtils starts BrowserActivity with the markup, and the
 * activity's web view shows that markup.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theStartedBrowserShowsTheCardMarkup() {
        val application = RuntimeEnvironment.getApplication()
        BrowserUtils.openBrowserByHtmlText(application, "<p>Red shoes</p>")
        val intent = shadowOf(application).nextStartedActivity

        val controller = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup()
        val webView = controller.get().findViewById<WebView>(R.id.webview_content)

        assertEquals("<p>Red shoes</p>", shadowOf(webView).lastLoadDataWithBaseURL.data)
        controller.pause().stop().destroy()
    }
}
