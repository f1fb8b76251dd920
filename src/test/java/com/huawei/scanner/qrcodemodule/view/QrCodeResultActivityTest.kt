package com.huawei.scanner.qrcodemodule.view

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.huawei.scanner.qrcodemodule.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The code result screen as the start command opens it: `qrcodeMode` picks the link fragment, which
 * shows the decoded link, and its copy button puts the link on the clipboard.
 */
@RunWith(RobolectricTestRunner::class)
class QrCodeResultActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun linkModeShowsTheLinkAndCopiesIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = Intent(context, QrCodeResultActivity::class.java)
            .putExtra("qrcodeMode", "url")
            .putExtra("result_content", "https://example.com/a")
        val controller = Robolectric.buildActivity(QrCodeResultActivity::class.java, intent).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()

        assertEquals("https://example.com/a", activity.findViewById<TextView>(R.id.detail_content).text.toString())
        activity.findViewById<View>(R.id.copy_button).performClick()
        ShadowLooper.idleMainLooper()

        val clipboard = context.getSystemService(ClipboardManager::class.java)
        assertEquals("https://example.com/a", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // the screen is closed, as the user would, so that the process-wide activity list is left as found
        controller.pause().stop().destroy()
    }
}
