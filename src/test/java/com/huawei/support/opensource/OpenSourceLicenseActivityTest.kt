package com.huawei.support.opensource

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.setting.AboutActivity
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
 * The About page's licence link goes through the route /Support/OpenSource to the licences page,
 * which loads the licence file that assets/file_path.json names.
 */
@RunWith(RobolectricTestRunner::class)
class OpenSourceLicenseActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theAboutPagesLicenceLinkOpensTheLicencePage() {
        // ARouter is set up once per process and keeps the Application of the first test that
        // started it; this test's Application is the device's one.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val label = about.get().findViewById<TextView>(R.id.open_source)
        val text = label.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(label)

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OpenSourceLicenseActivity::class.java.name, next.component?.className)
        val page = Robolectric.buildActivity(OpenSourceLicenseActivity::class.java, next).setup()
        val content = page.get().findViewById<ViewGroup>(android.R.id.content)
        val web = content.getChildAt(0) as WebView
        assertEquals("file:///android_asset/open_source_license.html", shadowOf(web).lastLoadedUrl)
        page.destroy()
        about.destroy()
    }
}
