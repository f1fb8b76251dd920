package com.huawei.problemsandsuggestion

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import cloudserver.HiVisionCloudServer
import cloudserver.SuggestionHandler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The feedback screen as the manifest declares it, with its plug-in Koin module: a function
 * abnormality can't be sent until a problem type is picked in the two-level dialog; the report then
 * goes to POST /hivision/api/suggestion (the cloud stand-in) and the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class ProblemsAndSuggestionActivityTest {
    private lateinit var cloud: HiVisionCloudServer
    private var controller: ActivityController<ProblemsAndSuggestionActivity>? = null

    @Before
    fun startCloud() {
        SuggestionHandler.clear()
        cloud = HiVisionCloudServer.start()
    }

    @After
    fun tearDown() {
        // destroyed, so the activity leaves the app's container of live activities
        controller?.pause()?.stop()?.destroy()
        cloud.stop()
        stopKoin()
    }

    @Test
    fun aFunctionAbnormalityWithItsProblemTypeIsSentAndTheScreenCloses() {
        val intent = Intent().putExtra("triggerPackage", "com.example")
        val activity = Robolectric.buildActivity(ProblemsAndSuggestionActivity::class.java, intent)
            .also { controller = it }.setup().get()
        val submit = activity.findViewById<View>(R.id.text_feedback_upload)
        assertFalse(submit.isEnabled)

        activity.findViewById<View>(R.id.layout_problem_type).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val types = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(types).clickOnItem(1)
        types.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(submit.isEnabled)

        activity.findViewById<EditText>(R.id.edit_content).setText("The text of the picture is cut off")
        submit.performClick()
        val deadline = System.currentTimeMillis() + 60_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val report = SuggestionHandler.received().single()
        assertEquals("suggestion", report.getString("category"))
        val content = JSONObject(report.getString("serviceData"))
        assertEquals("Text recognition - Wrong text", content.getString("problemType"))
        assertEquals("The text of the picture is cut off", content.getString("description"))
        assertEquals("com.example", content.getString("triggerPackage"))
        assertTrue(activity.isFinishing)
    }
}
