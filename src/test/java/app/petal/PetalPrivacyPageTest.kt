package app.petal

import android.content.Intent
import android.webkit.WebView
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyDisplayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.util.Locale

/**
 * The privacy page asked for the petal statement loads the address that petal_privacy.json gives, in
 * the device's language when petal_areas.json lists it and in en-US otherwise.
 */
@RunWith(RobolectricTestRunner::class)
class PetalPrivacyPageTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun loadedUrl(locale: Locale): String? {
        val deviceLocale = Locale.getDefault()
        Locale.setDefault(locale)
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivacyDisplayActivity::class.java)
            .putExtra("petal", true)
        val controller = Robolectric.buildActivity(PrivacyDisplayActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val url = shadowOf(controller.get().findViewById<WebView>(R.id.agreement_privacy_webview_content)).lastLoadedUrl
        controller.pause().stop().destroy()
        Locale.setDefault(deviceLocale)
        return url
    }

    @Test
    fun listedLanguageIsAskedFor() {
        assertEquals("http://localhost/legal/privacy-statement.htm?language=de-DE", loadedUrl(Locale.GERMANY))
    }

    @Test
    fun otherLanguagesFallBackToEnglish() {
        assertEquals("http://localhost/legal/privacy-statement.htm?language=en-US", loadedUrl(Locale.JAPAN))
    }
}
