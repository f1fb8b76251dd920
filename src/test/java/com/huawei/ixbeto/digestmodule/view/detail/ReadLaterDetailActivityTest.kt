package com.huawei.ixbeto.digestmodule.view.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.huawei.ixbeto.digestmodule.R
import com.huawei.ixbeto.digestmodule.db.DigestDatabase
import com.huawei.ixbeto.digestmodule.model.ContentEntity
import com.huawei.ixbeto.digestmodule.view.ReadLaterBaseActivity
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.Executors

/**
 * A page saved from the browser, tapped in the Read later list: with the consent given on the
 * first-run switch (the OOBE provider), both screens pass their consent check, the list hands the
 * saved item to the detail screen, and that loads the saved page's address.
 */
@RunWith(RobolectricTestRunner::class)
class ReadLaterDetailActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
        app.deleteDatabase("digest_room_db")
        stopKoin()
    }

    @Test
    fun aSavedPageTappedInTheListOpensInTheDetailScreen() {
        app.contentResolver.call(Uri.parse("content://com.huawei.ixbeto.IxbeToOobeProvider"), "updatePrivacyAgreementState",
            null, Bundle().apply { putBoolean("key_ixbeto_oobe_switch", true) })
        Executors.newSingleThreadExecutor().submit {
            DigestDatabase.getDigestDao().insert(ContentEntity().apply {
                uniqueId = "saved"; title = "A saved page"; source = "com.android.browser"; originUrl = "https://example.com/a"
            })
        }.get()
        val list = agreed(Robolectric.buildActivity(ReadLaterCardActivity::class.java,
            Intent("com.huawei.ixbeto.READ_LATER_CARD_ACTION").setPackage(app.packageName).putExtra("entrance", 4)))
        val title = waitFor {
            list.window.decorView.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
            find(list.window.decorView) { it is TextView && it.text == "A saved page" }
        }
        generateSequence(title) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        val opened = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == ReadLaterDetailActivity::class.java.name }
        val detail = agreed(Robolectric.buildActivity(ReadLaterDetailActivity::class.java, opened))
        val web = detail.findViewById<WebView>(R.id.webview_policy)
        waitFor { shadowOf(web).lastLoadedUrl }
        assertEquals("https://example.com/a", shadowOf(web).lastLoadedUrl)
    }

    private fun <T : android.app.Activity> agreed(controller: ActivityController<T>): T {
        controllers.add(controller.setup())
        assertTrue((controller.get() as ReadLaterBaseActivity).settingEnabled)
        return controller.get()
    }

    private fun <T> waitFor(get: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
