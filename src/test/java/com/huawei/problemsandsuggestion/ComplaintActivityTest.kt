package com.huawei.problemsandsuggestion

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The complaint screen as the manifest declares it: the H5 page's address comes from the
 * complaint_url.json asset with the device language added, and the page's file chooser (the
 * program's Koin binding) hands the picked file back to the page.
 */
@RunWith(RobolectricTestRunner::class)
class ComplaintActivityTest {
    private var controller: ActivityController<ComplaintActivity>? = null

    @After
    fun tearDown() {
        // destroyed, so the activity leaves the app's container of live activities
        controller?.pause()?.stop()?.destroy()
        stopKoin()
    }

    @Test
    fun theComplaintPageLoadsAndGetsThePickedFile() {
        val activity = Robolectric.buildActivity(ComplaintActivity::class.java).also { controller = it }.setup().get()
        val webView = activity.findViewById<WebView>(R.id.complaint_webview_content)

        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("http://localhost:8080/complaint/", url.buildUpon().clearQuery().build().toString())
        assertTrue(url.getQueryParameter("lang")!!.isNotEmpty())

        var picked: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, ValueCallback { picked = it }, params)
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.action)
        val file = Uri.parse("content://media/external/images/media/7")
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked)
    }
}
